/*
 * Shows another player's trophies in one of five categories across eight fixed slots, and lets the
 * viewer act on their own daily plunder count. Picking a category sets windowState and myState
 * together, releases the previous trophies, re-highlights the buttons and sends request 4055 with
 * the category id. handleTrophy clears the slots, parses the reply into list and fills the counts,
 * and initValue puts the icons in. Icons not yet loaded register this activity as listener, and
 * httpResouseCompelte finds the matching trophy by identity; slot i of ImageViewlist and
 * textViewList shows list.get(i).
 */
package com.quamerex.dragon.activity;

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
import com.quamerex.dragon.global.Config;
import com.quamerex.dragon.util.ChallengeCountHandler;
import com.quamerex.dragon.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 他人的战利品界面
 */
@SuppressWarnings("deprecation")
public class OtherTrophyActivity extends DragonBaseActivity implements
		View.OnClickListener, ResourceLisenter {
	private TextView trophyNum; // 拥有战利品数量
	private Button plunderNunBtn; // 剩余抢夺次数按钮
	private TextView plunderNun; // 剩余抢夺次数
	private TextView title; // 拥有战利品标题

	private Button curioBtn; // 珍器按钮
	private Button sculptureBtn; // 雕像按钮
	private Button bookBtn; // 书籍按钮
	private Button carBtn; // 汽车按钮
	private Button paintingBtn;// 绘画按钮
	private Button exitBtn; // 退出按钮

	private TextView explain; // 显示无信息

	/**
	 * Shared singleton: its id is sent as the requesting player and its trophy count fills the
	 * plunder label.
	 */
	private RoleInf inf = RoleInf.getInstance();

	private final int PAINTING = 1; // 绘画
	private final int CURIO = 2; // 珍器
	private final int SCULPTURE = 3; // 雕像
	private final int BOOK = 4; // 书籍
	private final int CAR = 5; // 汽车

	private ChallengeCountHandler handler; // 添加挑战次数
	/**
	 * windowState picks the highlighted button while myState holds the matching category id sent
	 * to the server; onClick changes both together, starting on painting.
	 */
	private int windowState = PAINTING; // 按钮状态

	private final String T_PAINTING = "CL100000"; // 绘画分类ID
	private final String T_CURIO = "CL100001"; // 珍器分类ID
	private final String T_SCULPTURE = "CL100002"; // 雕塑分类ID
	private final String T_BOOK = "CL100003"; // 书籍分类ID
	private final String T_CAR = "CL100004"; // 汽车分类ID

	private String myState = T_PAINTING;

	private List<ImageView> ImageViewlist = new ArrayList<ImageView>();

	private ImageView trophy1; // 第一个
	private ImageView trophy2; // 第二个
	private ImageView trophy3; // 第三个
	private ImageView trophy4; // 第四个
	private ImageView trophy5; // 第五个
	private ImageView trophy6; // 第六个
	private ImageView trophy7; // 第七个
	private ImageView trophy8; // 第八个

	private TextView trophy1_Num;
	private TextView trophy2_Num;
	private TextView trophy3_Num;
	private TextView trophy4_Num;
	private TextView trophy5_Num;
	private TextView trophy6_Num;
	private TextView trophy7_Num;
	private TextView trophy8_Num;

	private List<TextView> textViewList = new ArrayList<TextView>();
	/**
	 * Each slot's layout background, captured once in initUI, so resetSlots can restore it after a
	 * trophy with a count swapped in the selected background.
	 */
	private List<Drawable> slotBgList = new ArrayList<Drawable>();
	private long playerId;

	/**
	 * Trophies of the current category in reply order, index i matching slot i; emptied by release
	 * on each category switch and on destroy.
	 */
	private List<Trophy> list = new ArrayList<Trophy>(); // 记录战利品信息
	private List<Trophy> paintingList;
	private List<Trophy> curioList;// 珍器
	private List<Trophy> sculptureList;
	private List<Trophy> bookList;
	private List<Trophy> carList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Falls back to the field's default 0 when the extra is missing.
		playerId = getIntent().getLongExtra(Config.OTHERPLAYERID, playerId);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// Replies to what this handler sends arrive as commands 1500 and 1501 in handleCommand.
		handler = new ChallengeCountHandler(this, RoleInf.getInstance().getId(),
				(byte) 2);
		setContentView(R.layout.trophy_layout);
		LinearLayout layout_bg = (LinearLayout) findViewById(R.id.trophy_layout_bg);
		layout_bg.setBackgroundDrawable(ResourceManager.getInstance()
				.getBitmap("/swf/dragon_char_select_bg.swf", hashCode())
				.getBitmapDrawable());
		// Views must be bound before the request goes out, since the reply handler writes into
		// them.
		init();
		sendRequestTrophy();
		initBottomBtn();
	};

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// When the window regains focus and RoleInf.upgradeIdentify is set, the screen named by
		// this action string is started.
		if (hasFocus) {
			RoleInf.getInstance();
			if (RoleInf.upgradeIdentify) {
				startActivity(new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.UPGRADEANIMATIONACTIVITY"));
			}
		}
	}

	// 初始化
	private void init() {
		initUI();
		setTypeface();
		plunderNun.setText("今日抢夺次数：" + RoleInf.getInstance().getTrophyCount());
	}

	/**
	 * Calls release on every Trophy before clearing, on a category change or when the screen
	 * closes; the slot views are reset only when the next reply arrives.
	 */
	private void release() {
		if (list != null) {
			Trophy trophy;
			for (int i = 0; i < list.size(); i++) {
				trophy = list.get(i);
				trophy.release();
			}
			list.clear();
		}
	}

	private void resetSlots() {
		// Undoes the previous reply's changes per slot: clears the icon, restores the original
		// background, blanks the count and shows the label again, since zero-count trophies hid
		// it.
		for (int i = 0; i < ImageViewlist.size(); i++) {
			ImageViewlist.get(i).setImageDrawable(null);
			ImageViewlist.get(i).setBackgroundDrawable(slotBgList.get(i));
			textViewList.get(i).setText("");
			textViewList.get(i).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化用户界面
	 */
	private void initUI() {
		plunderNun = (TextView) findViewById(R.id.trophy_layout_trophy_plunder_nubmer); // 剩余抢夺次数
		plunderNunBtn = (Button) findViewById(R.id.trophy_layout_btn_plunder_nubmer); // 剩余抢夺次数按钮
		trophyNum = (TextView) findViewById(R.id.trophy_layout_trophy_number); // 拥有战利品多少
		title = (TextView) findViewById(R.id.trophy_layout_title); // 拥有战利品标题
		exitBtn = (Button) findViewById(R.id.trophy_layout_btn_back); // 退出按钮

		trophy1 = (ImageView) findViewById(R.id.trophy_layout_image1); // 第一个
		trophy1_Num = (TextView) findViewById(R.id.trophy_layout_text1); // 第一个分类
		trophy2 = (ImageView) findViewById(R.id.trophy_layout_image2); // 第二个
		trophy2_Num = (TextView) findViewById(R.id.trophy_layout_text2); // 第二个分类
		trophy3 = (ImageView) findViewById(R.id.trophy_layout_image3); // 第三个
		trophy3_Num = (TextView) findViewById(R.id.trophy_layout_text3); // 第三个分类
		trophy4 = (ImageView) findViewById(R.id.trophy_layout_image4); // 第四个
		trophy4_Num = (TextView) findViewById(R.id.trophy_layout_text4); // 第四个分类
		trophy5 = (ImageView) findViewById(R.id.trophy_layout_image5); // 第五个
		trophy5_Num = (TextView) findViewById(R.id.trophy_layout_text5); // 第五个分类
		trophy6 = (ImageView) findViewById(R.id.trophy_layout_image6); // 第六个
		trophy6_Num = (TextView) findViewById(R.id.trophy_layout_text6); // 第六个分类
		trophy7 = (ImageView) findViewById(R.id.trophy_layout_image7); // 第七个
		trophy7_Num = (TextView) findViewById(R.id.trophy_layout_text7); // 第七个分类
		trophy8 = (ImageView) findViewById(R.id.trophy_layout_image8); // 第八个
		trophy8_Num = (TextView) findViewById(R.id.trophy_layout_text8); // 第八个分类
		ImageViewlist.add(trophy1);
		ImageViewlist.add(trophy2);
		ImageViewlist.add(trophy3);
		ImageViewlist.add(trophy4);
		ImageViewlist.add(trophy5);
		ImageViewlist.add(trophy6);
		ImageViewlist.add(trophy7);
		ImageViewlist.add(trophy8);

		textViewList.add(trophy1_Num);
		textViewList.add(trophy2_Num);
		textViewList.add(trophy3_Num);
		textViewList.add(trophy4_Num);
		textViewList.add(trophy5_Num);
		textViewList.add(trophy6_Num);
		textViewList.add(trophy7_Num);
		textViewList.add(trophy8_Num);
		// Must run after ImageViewlist is filled so index i of slotBgList lines up with slot i.
		for (ImageView iv : ImageViewlist) {
			slotBgList.add(iv.getBackground());
		}

		paintingBtn = (Button) findViewById(R.id.trophy_layout_btn_painting); // 绘画按钮
		curioBtn = (Button) findViewById(R.id.trophy_layout_btn_curio); // 珍器按钮
		sculptureBtn = (Button) findViewById(R.id.trophy_layout_btn_sculpture); // 雕像按钮
		bookBtn = (Button) findViewById(R.id.trophy_layout_btn_book); // 书籍按钮
		carBtn = (Button) findViewById(R.id.trophy_layout_btn_car); // 汽车按钮

		plunderNunBtn.setOnClickListener(this);
		explain = (TextView) findViewById(R.id.trophy_layout_text_snatch);
		explain.setVisibility(TextView.VISIBLE);
		exitBtn.setOnClickListener(this);
		// 点击事件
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

	/**
	 * 设置字体
	 */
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
		switch (v.getId()) {
		case R.id.trophy_layout_image1:// 第一个
			// A slot opens the detail dialog only if a trophy was received for it and its count
			// isn't zero: with 3 trophies, tapping slot 5 does nothing.
			if (list.size() > 0 && list.get(0).getNumber() != 0) {
				TrophyDialog dialog1 = new TrophyDialog(this, list.get(0),
						playerId);
				dialog1.show();
			}
			break;
		case R.id.trophy_layout_image2:// 第二个
			if (list.size() > 1 && list.get(1).getNumber() != 0) {
				TrophyDialog dialog2 = new TrophyDialog(this, list.get(1),
						playerId);
				dialog2.show();
			}
			break;
		case R.id.trophy_layout_image3:// 第三个
			if (list.size() > 2 && list.get(2).getNumber() != 0) {
				TrophyDialog dialog3 = new TrophyDialog(this, list.get(2),
						playerId);
				dialog3.show();
			}
			break;
		case R.id.trophy_layout_image4:// 第四个
			if (list.size() > 3 && list.get(3).getNumber() != 0) {
				TrophyDialog dialog4 = new TrophyDialog(this, list.get(3),
						playerId);
				dialog4.show();
			}
			break;
		case R.id.trophy_layout_image5:// 第五个
			if (list.size() > 4 && list.get(4).getNumber() != 0) {
				TrophyDialog dialog5 = new TrophyDialog(this, list.get(4),
						playerId);
				dialog5.show();
			}
			break;
		case R.id.trophy_layout_image6:// 第六个
			if (list.size() > 5 && list.get(5).getNumber() != 0) {
				TrophyDialog dialog6 = new TrophyDialog(this, list.get(5),
						playerId);
				dialog6.show();
			}
			break;
		case R.id.trophy_layout_image7:// 第七个
			if (list.size() > 6 && list.get(6).getNumber() != 0) {
				TrophyDialog dialog7 = new TrophyDialog(this, list.get(6),
						playerId);
				dialog7.show();
			}
			break;
		case R.id.trophy_layout_image8:// 第八个
			if (list.size() > 7 && list.get(7).getNumber() != 0) {
				TrophyDialog dialog8 = new TrophyDialog(this, list.get(7),
						playerId);
				dialog8.show();
			}
			break;
		case R.id.trophy_layout_btn_plunder_nubmer:
			// 点击剩余抢夺次数按钮
			handler.sendCanAddChallenge(true);
			break;
		case R.id.trophy_layout_btn_back:
			// 点击退出按钮
			finish();
			break;
		case R.id.trophy_layout_btn_painting:
			// 点击绘画按钮
			if (windowState != PAINTING) {
				windowState = PAINTING;
				myState = T_PAINTING;
				release();
				initBottomBtn();
				sendRequestTrophy();
			}
			break;
		case R.id.trophy_layout_btn_curio:
			// 点击珍器按钮
			if (windowState != CURIO) {
				windowState = CURIO;
				myState = T_CURIO;
				release();
				initBottomBtn();
				sendRequestTrophy();
			}
			break;
		case R.id.trophy_layout_btn_sculpture:
			// 点击雕像按钮
			if (windowState != SCULPTURE) {
				windowState = SCULPTURE;
				myState = T_SCULPTURE;
				release();
				initBottomBtn();
				sendRequestTrophy();
			}
			break;
		case R.id.trophy_layout_btn_book:
			// 点击书籍按钮
			if (windowState != BOOK) {
				windowState = BOOK;
				myState = T_BOOK;
				release();
				initBottomBtn();
				sendRequestTrophy();
			}
			break;
		case R.id.trophy_layout_btn_car:
			// 点击汽车按钮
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

	/**
	 * 初始化底部按钮背景
	 */
	private void initBottomBtn() {
		paintingBtn.setBackgroundResource(R.drawable.btn_default);
		curioBtn.setBackgroundResource(R.drawable.btn_default);
		sculptureBtn.setBackgroundResource(R.drawable.btn_default);
		bookBtn.setBackgroundResource(R.drawable.btn_default);
		carBtn.setBackgroundResource(R.drawable.btn_default);
		// Every button is reset to the default background first, then the one matching windowState
		// gets the selected one, so only one is highlighted.
		switch (windowState) {
		case PAINTING:
			paintingBtn.setBackgroundResource(R.drawable.btn_selected); // 绘画
			break;
		case CURIO:
			curioBtn.setBackgroundResource(R.drawable.btn_selected); // 珍器
			break;
		case SCULPTURE:
			sculptureBtn.setBackgroundResource(R.drawable.btn_selected); // 雕塑
			break;
		case BOOK:
			bookBtn.setBackgroundResource(R.drawable.btn_selected); // 书籍
			break;
		case CAR:
			carBtn.setBackgroundResource(R.drawable.btn_selected); // 汽车
			break;
		}
	}

	// 发送当前分类的战利品列表请求
	private void sendRequestTrophy() {
		ClientCommand cc = new ClientCommand((short) 4055);
		// Write order is the message layout: category id, the viewer's own id, then the target
		// player id.
		cc.writeString(myState);
		cc.writeLong(inf.getId());
		System.out.println("playerId---->" + playerId);
		cc.writeLong(playerId);//(长整型) 被抢对象标识
		cc.submit(this, true);
	}

	@Override
	public boolean handleCommand(ServerCommand sc) {
		int cmd = sc.cmdId();
		boolean success = false;
		switch (cmd) {
		case 4055:// 获取战利品列表
			handleTrophy(sc);
			success = true;
			break;
		case 1500:
			handler.handleCanAddChallenge(sc);
			success = true;
			break;
		case 1501:
			handler.handleAddChallenge(sc);
			// Refreshed after handleAddChallenge has run, reading RoleInf's count at that point.
			plunderNun.setText("今日抢夺次数：" + RoleInf.getInstance().getTrophyCount());
			success = true;
			break;
		default:
			success = super.handleCommand(sc);
			break;
		}
		return success;
	}

	/**
	 * 处理获取战利品列表
	 * 
	 * @param sc
	 */
	private void handleTrophy(ServerCommand sc) {
		byte state = sc.readByte();
		if (state == 0) {
			// Slots are cleared only on a successful reply.
			resetSlots();
			short counTrophy = sc.readShort();
			trophyNum.setText("收藏品的个数：" + counTrophy);
			// Each trophy is read as code, name, icon URL, count, description and one trailing
			// byte that is skipped; slot i gets the i-th trophy.
			for (int i = 0; i < counTrophy; i++) {
				String code = sc.readString();
				String name = sc.readString();
				String iconUrl = sc.readString();
				short number = sc.readShort();
				String dis = sc.readString();
				sc.readByte();

				Trophy trophy = new Trophy();
				trophy.setCode(code);
				trophy.setName(name);
				trophy.setIconUrlr(iconUrl);
				trophy.setNumber(number);
				trophy.setDescribe(dis);
				textViewList.get(i).setText("X" + trophy.getNumber());
				// Number 3 shows "X3" over the selected slot background; number 0 keeps the
				// original background and hides the label instead.
				if (number != 0) {
					ImageViewlist.get(i).setBackgroundDrawable(
							ResourceManager.getInstance()
									.getBitmap("/swf/trophy_bg_selected.swf",
											hashCode()).getBitmapDrawable());
				} else {
					textViewList.get(i).setVisibility(View.GONE);
				}
				list.add(trophy);
			}
			// Icons are applied after every trophy is in list, since initValue walks it by index.
			initValue();
		} else {
			// On failure the code is read and dropped; the message is shown to the user.
			sc.readShort();
			Toast.makeText(this, sc.readString(), Toast.LENGTH_SHORT).show();
		}
	}

	private void initValue() {
		for (int i = 0; i < list.size(); i++) {
			IBitmap bitmap = list.get(i).getIcon();
			// A loaded icon is set at once, passed through Utils.huidu first when the count is
			// zero; an unloaded one reports later through httpResouseCompelte.
			if (bitmap.isCompleted()) {
				if (list.get(i).getNumber() != 0) {
					ImageViewlist.get(i).setImageDrawable(
							bitmap.getBitmapDrawable());
				} else {
					Drawable drawable = Utils.huidu(this, bitmap.getBitmapDrawable());
					ImageViewlist.get(i).setImageDrawable(drawable);
				}
			} else {
				bitmap.setListener(this);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the trophies of the last category shown.
		release();
	}

	@Override
	public void httpResouseCompelte(String url, IBitmap iBitmap) {
		for (int i = 0; i < list.size(); i++) {
			// Matched by reference to find the trophy owning this IBitmap; its slot is filled as
			// initValue would, and the loop stops at the first match.
			if (list.get(i).getIcon() == iBitmap) {
				if (list.get(i).getNumber() != 0) {
					ImageViewlist.get(i).setImageBitmap(iBitmap.getBitmap());
				} else {
					Drawable drawable = Utils.huidu(this,
							iBitmap.getBitmapDrawable());
					ImageViewlist.get(i).setImageDrawable(drawable);
				}
				break;
			}
		}
	}
}
