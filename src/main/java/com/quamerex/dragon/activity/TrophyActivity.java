/*
 * Shows the role's trophy collection for one of five categories in eight fixed image slots, and
 * opens a TrophyDialog when a filled slot is tapped. Each time the activity starts or the player
 * picks another category tab, the old Trophy list is released, the tab buttons are restyled and
 * command 4050 is sent with the category code and role id. handleCommand routes the reply to
 * handleTrophy, which rebuilds the list in slot order and fills the count labels. Icons not yet
 * loaded arrive later through httpResouseCompelte, matched to their slot by IBitmap identity.
 * Commands 1500 and 1501, about the daily plunder count, are passed to a ChallengeCountHandler.
 */
package com.quamerex.dragon.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceLisenter;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.bean.Trophy;
import com.quamerex.dragon.dialog.TrophyDialog;
import com.quamerex.dragon.gameguide.tools.GameGuideManager;
import com.quamerex.dragon.global.Config;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.util.ChallengeCountHandler;
import com.quamerex.dragon.util.DragonLog;
import com.quamerex.dragon.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class TrophyActivity extends DragonBaseActivity implements
		View.OnClickListener, ResourceLisenter {
	private TextView trophyNum;
	private TextView plunderNun;
	private TextView title;

	private Button exitBtn;
	private Button plunderNunBtn;

	private ImageView trophy1;
	private TextView trophy1_Num;

	private ImageView trophy2;
	private TextView trophy2_Num;

	private ImageView trophy3;
	private TextView trophy3_Num;

	private ImageView trophy4;
	private TextView trophy4_Num;

	private ImageView trophy5;
	private TextView trophy5_Num;

	private ImageView trophy6;
	private TextView trophy6_Num;

	private ImageView trophy7;
	private TextView trophy7_Num;

	private ImageView trophy8;
	private TextView trophy8_Num;

	private Button paintingBtn; // 画像
	private Button curioBtn; // 珍奇
	private Button sculptureBtn; // 雕像
	private Button bookBtn; // 古籍
	private Button carBtn; // 车辆

	private TextView explain;

	private RoleInf inf = RoleInf.getInstance();

	private final int PAINTING = 1;
	private final int CURIO = 2;
	private final int SCULPTURE = 3;
	private final int BOOK = 4;
	private final int CAR = 5;

	/**
	 * Selected tab, one of PAINTING to CAR, kept in step with myState; onClick uses it to ignore a
	 * tap on the tab already shown.
	 */
	private int windowState = PAINTING;

	private final String T_PAINTING = "CL100000";
	private final String T_CURIO = "CL100001";
	private final String T_SCULPTURE = "CL100002";
	private final String T_BOOK = "CL100003";
	private final String T_CAR = "CL100004";

	/**
	 * Category code that sendRequestTrophy sends; each tab case in onClick sets it together with
	 * windowState.
	 */
	private String myState = T_PAINTING;

	/**
	 * Slot views in display order, so index i shows list entry i; filled by initBackgroudImage,
	 * which onStart calls.
	 */
	private List<ImageView> ImageViewlist = new ArrayList<ImageView>();
	/**
	 * Count labels parallel to ImageViewlist, index for index.
	 */
	private List<TextView> textViewList = new ArrayList<TextView>();

	/**
	 * Trophies of the current category in the order the server sent them, where index i belongs to
	 * slot i; emptied by release before each new request so a reply never appends after stale
	 * entries.
	 */
	private List<Trophy> list = new ArrayList<Trophy>();

	private LinearLayout bgLl;

	/**
	 * Handles the plunder count commands 1500 and 1501; created in onCreate for the current role
	 * id.
	 */
	private ChallengeCountHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 横屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.trophy_layout);
		LinearLayout layout_bg = (LinearLayout) this
				.findViewById(R.id.trophy_layout_bg);
		layout_bg.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/dragon_char_select_bg.swf", hashCode()).getBitmapDrawable());
		init();

		this.handler = new ChallengeCountHandler(this, RoleInf.getInstance().getId(), (byte) 2);
	}

	@Override
	protected void onStart() {
		DragonLog.d("TrophyActivity---->", "onStart");
		super.onStart();
		// Clears any list left from before the stop, so the reply to the request below starts
		// filling at slot 0.
		release();
		initBackgroudImage();
		sendRequestTrophy();

		plunderNun.setText("今日抢夺次数：" + RoleInf.getInstance().getTrophyCount());
		// Disables all taps until handleTrophy has filled the slots, and marks the current tab as
		// selected.
		initBottomBtn();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Only slots that held a trophy have an image to drop; all eight backgrounds are cleared
		// below and put back by initBackgroudImage in onStart.
		for (int i = 0; i < this.list.size(); i++) {
			(ImageViewlist.get(i)).setImageBitmap(null);
		}

		trophy1.setBackgroundDrawable(null);
		trophy2.setBackgroundDrawable(null);
		trophy3.setBackgroundDrawable(null);
		trophy4.setBackgroundDrawable(null);
		trophy5.setBackgroundDrawable(null);
		trophy6.setBackgroundDrawable(null);
		trophy7.setBackgroundDrawable(null);
		trophy8.setBackgroundDrawable(null);
		trophy8.setImageDrawable(null);

	}

	private void init() {
		initUI();
		setTypeface();
	}

	/**
	 * Gives all eight slots the default background and appends them to ImageViewlist in slot
	 * order; onStart calls it before sending the request, so the slots are in place before any
	 * reply is handled.
	 */
	private void initBackgroudImage() {
		// 背景默认
		trophy1.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/trophy_bg_default.swf", hashCode()).getBitmapDrawable());
		trophy2.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/trophy_bg_default.swf", hashCode()).getBitmapDrawable());
		trophy3.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/trophy_bg_default.swf", hashCode()).getBitmapDrawable());
		trophy4.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/trophy_bg_default.swf", hashCode()).getBitmapDrawable());
		trophy5.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/trophy_bg_default.swf", hashCode()).getBitmapDrawable());
		trophy6.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/trophy_bg_default.swf", hashCode()).getBitmapDrawable());
		trophy7.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/trophy_bg_default.swf", hashCode()).getBitmapDrawable());
		trophy8.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/trophy_bg_default.swf", hashCode()).getBitmapDrawable());

		ImageViewlist.add(trophy1);
		ImageViewlist.add(trophy2);
		ImageViewlist.add(trophy3);
		ImageViewlist.add(trophy4);
		ImageViewlist.add(trophy5);
		ImageViewlist.add(trophy6);
		ImageViewlist.add(trophy7);
		ImageViewlist.add(trophy8);
	}

	private void initUI() {
		plunderNun = (TextView) this
				.findViewById(R.id.trophy_layout_trophy_plunder_nubmer);

		plunderNunBtn = (Button) this
				.findViewById(R.id.trophy_layout_btn_plunder_nubmer);

		trophyNum = (TextView) this
				.findViewById(R.id.trophy_layout_trophy_number);
		title = (TextView) this.findViewById(R.id.trophy_layout_title);
		exitBtn = (Button) this.findViewById(R.id.trophy_layout_btn_back);

		trophy1 = (ImageView) this.findViewById(R.id.trophy_layout_image1);
		trophy1_Num = (TextView) this.findViewById(R.id.trophy_layout_text1);

		trophy2 = (ImageView) this.findViewById(R.id.trophy_layout_image2);
		trophy2_Num = (TextView) this.findViewById(R.id.trophy_layout_text2);

		trophy3 = (ImageView) this.findViewById(R.id.trophy_layout_image3);
		trophy3_Num = (TextView) this.findViewById(R.id.trophy_layout_text3);

		trophy4 = (ImageView) this.findViewById(R.id.trophy_layout_image4);
		trophy4_Num = (TextView) this.findViewById(R.id.trophy_layout_text4);

		trophy5 = (ImageView) this.findViewById(R.id.trophy_layout_image5);
		trophy5_Num = (TextView) this.findViewById(R.id.trophy_layout_text5);

		trophy6 = (ImageView) this.findViewById(R.id.trophy_layout_image6);
		trophy6_Num = (TextView) this.findViewById(R.id.trophy_layout_text6);

		trophy7 = (ImageView) this.findViewById(R.id.trophy_layout_image7);
		trophy7_Num = (TextView) this.findViewById(R.id.trophy_layout_text7);

		trophy8 = (ImageView) this.findViewById(R.id.trophy_layout_image8);
		trophy8_Num = (TextView) this.findViewById(R.id.trophy_layout_text8);

		textViewList.add(trophy1_Num);
		textViewList.add(trophy2_Num);
		textViewList.add(trophy3_Num);
		textViewList.add(trophy4_Num);
		textViewList.add(trophy5_Num);
		textViewList.add(trophy6_Num);
		textViewList.add(trophy7_Num);
		textViewList.add(trophy8_Num);

		paintingBtn = (Button) this
				.findViewById(R.id.trophy_layout_btn_painting);
		curioBtn = (Button) this.findViewById(R.id.trophy_layout_btn_curio);
		sculptureBtn = (Button) this
				.findViewById(R.id.trophy_layout_btn_sculpture);
		bookBtn = (Button) this.findViewById(R.id.trophy_layout_btn_book);
		carBtn = (Button) this.findViewById(R.id.trophy_layout_btn_car);
		// Registers three view ids under their resource names in the shared
		// Config.ClickAbleViewNames map.
		Config.ClickAbleViewNames.put("R.id.trophy_layout_image1", R.id.trophy_layout_image1);
		Config.ClickAbleViewNames.put("R.id.trophy_layout_btn_car", R.id.trophy_layout_btn_car);
		Config.ClickAbleViewNames.put("R.id.trophy_layout_btn_back", R.id.trophy_layout_btn_back);
		plunderNunBtn.setOnClickListener(this);
		exitBtn.setOnClickListener(this);
		trophy1.setOnClickListener(this);
		trophy2.setOnClickListener(this);
		trophy3.setOnClickListener(this);
		trophy4.setOnClickListener(this);
		trophy5.setOnClickListener(this);
		trophy6.setOnClickListener(this);
		trophy7.setOnClickListener(this);
		trophy8.setOnClickListener(this);

		paintingBtn.setOnClickListener(this);
		curioBtn.setOnClickListener(this);
		sculptureBtn.setOnClickListener(this);
		bookBtn.setOnClickListener(this);
		carBtn.setOnClickListener(this);

	}

	private void setTypeface() {

		trophyNum.setTypeface(App.tf);
		plunderNun.setTypeface(App.tf);
		title.setTypeface(App.tf);
		paintingBtn.setTypeface(App.tf);
		curioBtn.setTypeface(App.tf);
		sculptureBtn.setTypeface(App.tf);
		bookBtn.setTypeface(App.tf);
		carBtn.setTypeface(App.tf);

		trophy1_Num.setTypeface(App.tf);
		trophy2_Num.setTypeface(App.tf);
		trophy3_Num.setTypeface(App.tf);
		trophy4_Num.setTypeface(App.tf);
		trophy5_Num.setTypeface(App.tf);
		trophy6_Num.setTypeface(App.tf);
		trophy7_Num.setTypeface(App.tf);
		trophy8_Num.setTypeface(App.tf);
	}

	@Override
	public void onClick(View v) {

		// indexOf gives the slot index for the eight trophy images and -1 for any other view, so
		// buttons always pass this check; an image tap returns here when its slot has no trophy,
		// e.g. index 5 (the sixth image) when the reply held four items.
		int slot = ImageViewlist.indexOf(v);
		if (slot >= list.size()) {
			return;
		}
		switch (v.getId()) {

		// The plunder count button is delegated to the ChallengeCountHandler; commands 1500 and
		// 1501 go to the same handler in handleCommand.
		case R.id.trophy_layout_btn_plunder_nubmer:
			this.handler.sendCanAddChallenge(true);
			break;
		case R.id.trophy_layout_image1:
			// All slots and buttons stay disabled while the dialog is open; the dismiss listener
			// below turns them back on.
			setClickable(false);
			MP3PlayerManager.playMusic(this, false, 2);
			Dialog dialog = null;
			// A trophy with a number other than zero opens the dialog by its code; one with number
			// zero opens it with the whole Trophy object, and only this first slot also advances
			// the game guide in that case.
			if (list.get(0).getNumber() != 0) {
				dialog = new TrophyDialog(this, list.get(0).getCode());
				dialog.show();
			} else {
				dialog = new TrophyDialog(this, list.get(0));
				dialog.show();
				GameGuideManager.getInstance().move2NextStep();
			}
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface arg0) {
					setClickable(true);
				}
			});
			break;
		case R.id.trophy_layout_image2:
			setClickable(false);
			MP3PlayerManager.playMusic(this, false, 2);
			if (list.get(1).getNumber() != 0) {
				dialog = new TrophyDialog(this, list.get(1).getCode());
				dialog.show();
			} else {
				dialog = new TrophyDialog(this, list.get(1));
				dialog.show();
			}
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface arg0) {
					setClickable(true);
				}
			});
			break;
		case R.id.trophy_layout_image3:
			setClickable(false);
			MP3PlayerManager.playMusic(this, false, 2);
			if (list.get(2).getNumber() != 0) {
				dialog = new TrophyDialog(this, list.get(2).getCode());
				dialog.show();
			} else {
				dialog = new TrophyDialog(this, list.get(2));
				dialog.show();
			}
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface arg0) {
					setClickable(true);
				}
			});
			break;
		case R.id.trophy_layout_image4:
			setClickable(false);
			MP3PlayerManager.playMusic(this, false, 2);
			if (list.get(3).getNumber() != 0) {
				dialog = new TrophyDialog(this, list.get(3).getCode());
				dialog.show();
			} else {
				dialog = new TrophyDialog(this, list.get(3));
				dialog.show();
			}
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface arg0) {
					setClickable(true);
				}
			});
			break;
		case R.id.trophy_layout_image5:
			setClickable(false);
			MP3PlayerManager.playMusic(this, false, 2);
			if (list.get(4).getNumber() != 0) {
				dialog = new TrophyDialog(this, list.get(4).getCode());
				dialog.show();
			} else {
				dialog = new TrophyDialog(this, list.get(4));
				dialog.show();
			}
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface arg0) {
					setClickable(true);
				}
			});
			break;
		case R.id.trophy_layout_image6:
			setClickable(false);
			MP3PlayerManager.playMusic(this, false, 2);
			if (list.get(5).getNumber() != 0) {
				dialog = new TrophyDialog(this, list.get(5).getCode());
				dialog.show();
			} else {
				dialog = new TrophyDialog(this, list.get(5));
				dialog.show();
			}

			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface arg0) {
					setClickable(true);
				}
			});
			break;
		case R.id.trophy_layout_image7:
			setClickable(false);
			MP3PlayerManager.playMusic(this, false, 2);
			if (list.get(6).getNumber() != 0) {
				dialog = new TrophyDialog(this, list.get(6).getCode());
				dialog.show();
			} else {
				dialog = new TrophyDialog(this, list.get(6));
				dialog.show();
			}

			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface arg0) {
					setClickable(true);
				}
			});
			break;
		case R.id.trophy_layout_image8:
			setClickable(false);
			MP3PlayerManager.playMusic(this, false, 2);
			if (list.get(7).getNumber() != 0) {
				dialog = new TrophyDialog(this, list.get(7).getCode());
				dialog.show();
			} else {
				dialog = new TrophyDialog(this, list.get(7));
				dialog.show();
			}
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface arg0) {
					setClickable(true);
				}
			});
			break;
		case R.id.trophy_layout_btn_back:
			MP3PlayerManager.playMusic(this, false, 2);
			// Leaves for the hall screen by intent action and finishes this one.
			startActivity(new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.HAllACTIVITY"));
			finish();
			break;

		case R.id.trophy_layout_btn_painting:
			// Tapping the tab already shown does nothing; otherwise the category is switched, the
			// old trophies released, the tabs restyled and the new list requested, the same order
			// onStart uses.
			if (windowState != PAINTING) {
				windowState = PAINTING;
				myState = T_PAINTING;
				release();
				initBottomBtn();
				sendRequestTrophy();
			}
			break;

		case R.id.trophy_layout_btn_curio:
			if (windowState != CURIO) {
				windowState = CURIO;
				myState = T_CURIO;
				release();
				initBottomBtn();
				sendRequestTrophy();
			}
			break;

		case R.id.trophy_layout_btn_sculpture:
			if (windowState != SCULPTURE) {
				windowState = SCULPTURE;
				myState = T_SCULPTURE;
				release();
				initBottomBtn();
				sendRequestTrophy();
			}
			break;

		case R.id.trophy_layout_btn_book:
			if (windowState != BOOK) {
				windowState = BOOK;
				myState = T_BOOK;
				release();
				initBottomBtn();
				sendRequestTrophy();
			}
			break;
		case R.id.trophy_layout_btn_car:
			if (windowState != CAR) {
				windowState = CAR;
				myState = T_CAR;
				release();
				initBottomBtn();
				sendRequestTrophy();
			}
			break;
		}
	}

	private void release() {
		// Each Trophy is released before the list is cleared; onStart, every tab switch and
		// onDestroy call this.
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				Trophy trophy = list.get(i);
				trophy.release();
			}
			list.clear();
		}
	}

	private void initBottomBtn() {
		// Taps stay off until handleTrophy calls setClickable(true) after a successful reply.
		setClickable(false);
		MP3PlayerManager.playMusic(this, false, 2);
		paintingBtn.setBackgroundResource(R.drawable.btn_default);
		curioBtn.setBackgroundResource(R.drawable.btn_default);
		sculptureBtn.setBackgroundResource(R.drawable.btn_default);
		bookBtn.setBackgroundResource(R.drawable.btn_default);
		carBtn.setBackgroundResource(R.drawable.btn_default);
		// All five tabs are reset to btn_default above, then only the one matching windowState
		// gets btn_selected.
		switch (windowState) {
		case PAINTING:
			paintingBtn.setBackgroundResource(R.drawable.btn_selected);
			break;
		case CURIO:
			curioBtn.setBackgroundResource(R.drawable.btn_selected);
			break;
		case SCULPTURE:
			sculptureBtn.setBackgroundResource(R.drawable.btn_selected);
			break;
		case BOOK:
			bookBtn.setBackgroundResource(R.drawable.btn_selected);
			break;
		case CAR:
			carBtn.setBackgroundResource(R.drawable.btn_selected);
			break;
		}
	}

	private void sendRequestTrophy() {
		// Request layout: the category code string, then the role id as a long; handleCommand
		// routes command 4050 to handleTrophy.
		ClientCommand cc = new ClientCommand((short) 4050);
		cc.writeString(myState);
		cc.writeLong(inf.getId());
		cc.submit(this, true);
	}

	@Override
	public boolean handleCommand(ServerCommand sc) {
		switch (sc.cmdId()) {
		case 4050:
			handleTrophy(sc);
			return true;
		case 1500:
			this.handler.handleCanAddChallenge(sc);
			return true;
		case 1501:
			this.handler.handleAddChallenge(sc);
			// Refreshes the plunder count label from RoleInf after the handler call has run.
			plunderNun.setText("今日抢夺次数：" + RoleInf.getInstance().getTrophyCount());
			return true;
		default:
			return false;
		}

	}

	private void handleTrophy(ServerCommand sc) {
		// Reply layout: a status byte, 0 meaning success; then a short item count and, per item,
		// code, name, icon url, a short number and a description string. Any other status carries
		// a short and a message shown as a toast.
		byte state = sc.readByte();
		if (state == 0) {
			short count = sc.readShort();
			trophyNum.setText("收藏品的个数：" + count);
			// Items fill slots in arrival order; a label shows X plus the number and is visible
			// only when the number is not zero, so for numbers 2, 0, 5 the first and third labels
			// read X2 and X5 and the second is hidden.
			for (int i = 0; i < count; i++) {
				String code = sc.readString();
				String name = sc.readString();
				String iconUrl = sc.readString();
				short number = sc.readShort();
				String dis = sc.readString();
				Trophy trophy = new Trophy();
				trophy.setCode(code);
				trophy.setName(name);
				trophy.setIconUrlr(iconUrl);
				trophy.setNumber(number);
				trophy.setDescribe(dis);
				(textViewList.get(i)).setText("X" + trophy.getNumber());
				if (trophy.getNumber() != 0) {
					(textViewList.get(i)).setVisibility(View.VISIBLE);
				} else {
					(textViewList.get(i)).setVisibility(View.GONE);
				}

				list.add(trophy);
			}
			// Slots after the last item are emptied: with a count of 3, images and labels at
			// indexes 3 to 7 are cleared and hidden.
			for (int i = count; i < textViewList.size(); i++) {
				ImageViewlist.get(i).setImageDrawable(null);
				(textViewList.get(i)).setVisibility(View.GONE);
			}
			// Icons are set only after list holds every item, since initValue and
			// httpResouseCompelte look slots up by list index.
			initValue();
			setClickable(true);
			// Taps are re-enabled and the game guide advanced only on a successful reply.
			GameGuideManager.getInstance().move2NextStep();
		} else {
			// The short is read and dropped so the read position reaches the message string.
			sc.readShort();
			Toast.makeText(this, sc.readString(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		release();
	}

	private void initValue() {
		IBitmap bitmap = null;
		Drawable b = null;
		// Slot i gets the icon of list entry i: trophies with a number other than zero show it as
		// is, those with number zero show it after passing through Utils.huidu.
		for (int i = 0; i < list.size(); i++) {
			bitmap = list.get(i).getIcon();
			if (bitmap.isCompleted()) {
				if (list.get(i).getNumber() != 0) {
					ImageViewlist.get(i).setImageDrawable(bitmap.getBitmapDrawable());
				} else {
					b = Utils.huidu(this, bitmap.getBitmapDrawable());
					ImageViewlist.get(i).setImageDrawable(b);
				}
			} else {
				// Not loaded yet: the slot is blanked and this activity is registered to receive
				// httpResouseCompelte when the bitmap arrives.
				bitmap.setListener(this);
				ImageViewlist.get(i).setImageDrawable(null);
			}
		}
	}

	@Override
	public void httpResouseCompelte(String url, IBitmap iBitmap) {
		Drawable b = null;
		for (int i = 0; i < list.size(); i++) {
			// Matches by reference against the IBitmap each Trophy holds and stops at the first
			// match; a bitmap whose trophy is no longer in list finds no slot and is ignored.
			if (list.get(i).getIcon() == iBitmap) {
				if (list.get(i).getNumber() != 0) {
					ImageViewlist.get(i).setImageDrawable(iBitmap.getBitmapDrawable());
				} else {
					b = Utils.huidu(this, iBitmap.getBitmapDrawable());
					ImageViewlist.get(i).setImageDrawable(b);
				}
				return;
			}
		}
	}

	/**
	 * Turns the back button, the five tabs and the eight slots on or off together; the plunder
	 * count button is not included.
	 */
	private void setClickable(boolean flag) {
		exitBtn.setClickable(flag);
		paintingBtn.setClickable(flag);
		curioBtn.setClickable(flag);
		sculptureBtn.setClickable(flag);
		bookBtn.setClickable(flag);
		carBtn.setClickable(flag);

		trophy1.setClickable(flag);
		trophy2.setClickable(flag);
		trophy3.setClickable(flag);
		trophy4.setClickable(flag);
		trophy5.setClickable(flag);
		trophy6.setClickable(flag);
		trophy7.setClickable(flag);
		trophy8.setClickable(flag);
	}
}
