/*
 * Shows the consumable items a player can spend or buy for one action (horn, skill upgrade, point
 * reset, refills, card protection, coin exchange, bag expansion, protection items, instant
 * completion), chosen by the type byte given to the constructor. Creating the dialog lays out
 * buttons and title for that type, then sends command 1200. The reply fills consumableList and
 * builds one icon row per item. Clicking an icon changes the shared selected item. The left button
 * sends a type-specific request, the right or middle button opens a purchase dialog, and server
 * replies come back through handleCommand to the handlers below, which show results and usually
 * dismiss.
 */
package com.quamerex.dragon.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceLisenter;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.global.Config;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.util.Utils;
import com.quamerex.dragon.view.TreasureExecuteSurfaceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class ConsumeGoodsDialog extends DragonBaseDialog implements OnClickListener, ResourceLisenter {

	/**
	 * Type codes. The constructor's value is the first byte of request 1200 and must equal the
	 * type byte echoed in its reply. It also picks the buttons, the title, the left-button action
	 * and the success text.
	 */
	public static final byte Speaker = 1;
	public static final byte UpdateSkill = 2;
	public static final byte ClearPoints = 3;
	public static final byte Energy = 4;
	public static final byte Spirit = 5;
	public static final byte Fight = 6;
	public static final byte Card = 7;
	public static final byte Coin = 8;
	public static final byte Package = 9;
	public static final byte ProtectedGoods = 10;// 保护道具
	public static final byte NumenComplete = 11;

	private LinearLayout consumeLayout;
	private TextView titleTv;
	private Button leftBtn;
	private Button rightBtn;
	private Button middleBtn;// 作为购买的按钮（单个）
	private Button closeBtn;

	/**
	 * Set by the constructor before onCreate, so the default of -1 matches no case in any switch
	 * here.
	 */
	private byte type = -1;
	/**
	 * Sent as the string field of request 1200 and as the first field of request 4053, so it must
	 * be set before show() triggers onCreate.
	 */
	private String id = "";
	/**
	 * Only request 1017 (skipped while this is still -1) and request 4024 use this value.
	 */
	private long sid = -1;

	/**
	 * Null until the 1200 reply arrives and again after onStop; the first element becomes the
	 * default selection.
	 */
	private List<Consumable> consumableList;
	/**
	 * Each entry maps a single not-yet-loaded icon to the ImageButton that should receive it, so
	 * httpResouseCompelte can fill the right view later.
	 */
	private Vector<HashMap<IBitmap, ImageButton>> icons;

	/**
	 * Item that the left, right and middle buttons act on; set to the first item by initValue and
	 * replaced by each icon click.
	 */
	private Consumable selected;
	private View selectedView;// 选择了哪一个装备

	public ConsumeGoodsDialog(Context context, byte type) {
		super(context, R.style.GlobalDialog);
		this.type = type;
	}

	private String equipmentType;// 物品的类型

	/**
	 * Forwarded to GoodsDialog only when it is not blank.
	 */
	private String bagCode = "";

	public void setEquipmentType(String equipmentType) {
		this.equipmentType = equipmentType;
	}

	public void setCode(String code) {
		this.bagCode = code;
	}

	public void setSid(long sid) {
		this.sid = sid;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init must run first, because the request's reply handler adds rows to consumeLayout,
		// which init looks up.
		init();
		sendGetConsumableDetailRequest(type, id, true);
	}

	private void setTypeface() {
		leftBtn.setTypeface(App.tf);
		rightBtn.setTypeface(App.tf);
		middleBtn.setTypeface(App.tf);
		titleTv.setTypeface(App.tf);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Releases the items' icons and drops the list and pending icons so loads finishing after
		// the dialog stops touch no views.
		releaseConsumableResource();
	}

	private void init() {
		// Android requires window features to be requested before content is set, so this call
		// must stay ahead of setContentView.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setContentView(R.layout.consume_goods_dialog);
		titleTv = (TextView) this.findViewById(R.id.title_tv);
		closeBtn = (Button) this.findViewById(R.id.back_btn);
		leftBtn = (Button) this.findViewById(R.id.left_btn);
		// 登记可点击的按钮
		Config.ClickAbleViewNames.put("R.id.left_btn", R.id.left_btn);
		rightBtn = (Button) this.findViewById(R.id.right_btn);
		middleBtn = (Button) this.findViewById(R.id.middle_btn);
		consumeLayout = (LinearLayout) this.findViewById(R.id.consumableLayout);
		closeBtn.setOnClickListener(this);
		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
		middleBtn.setOnClickListener(this);
		// All three buttons start disabled and are enabled only once the 1200 reply delivers a
		// non-empty item list.
		Utils.setCommunicationButtonClickalbe(leftBtn, false);
		Utils.setCommunicationButtonClickalbe(rightBtn, false);
		Utils.setCommunicationButtonClickalbe(middleBtn, false);
		initUI();
		// The background is loaded under this dialog's hashCode as its owner key, which is
		// separate from the per-item keys that Consumable uses.
		this.findViewById(R.id.bg_iv).setBackgroundDrawable(Utils.getDrawable("task_bg", hashCode()));
		setTypeface();
	}

	// 初始化两个按钮
	private void initTwoButton(String left, String right) {
		middleBtn.setVisibility(View.INVISIBLE);
		leftBtn.setVisibility(View.VISIBLE);
		rightBtn.setVisibility(View.VISIBLE);
		leftBtn.setText(left);
		rightBtn.setText(right);
	}

	// 初始化中间的按钮（单个）
	private void initMiddleButton(String value) {
		middleBtn.setVisibility(View.VISIBLE);
		middleBtn.setText(value);
		leftBtn.setVisibility(View.INVISIBLE);
		rightBtn.setVisibility(View.INVISIBLE);
	}

	private void setTitle(String value) {
		titleTv.setText(value);
	}

	// 设置为可点击的
	private void setTwoBtnClickable() {
		Utils.setCommunicationButtonClickalbe(leftBtn, true);
		Utils.setCommunicationButtonClickalbe(rightBtn, true);
	}

	// 设置为可点击的
	private void setMiddleBtnClickable() {
		Utils.setCommunicationButtonClickalbe(middleBtn, true);
	}

	// 界面初始化
	private void initUI() {
		// Package is the only type that uses the single middle button. Any other value leaves the
		// layout's default texts and visibility untouched.
		switch (type) {
			case Speaker:
				initTwoButton("使用", "购买");
				setTitle("使用喇叭所需");
				break;
			case UpdateSkill:
				initTwoButton("升级技能", "购买");
				setTitle("升级技能需消耗");
				break;
			case ClearPoints:
				initTwoButton("使用", "购买");
				setTitle("属性点重置");
				break;
			case Energy:
				initTwoButton("补充", "购买");
				setTitle("能量值不足，需消耗");
				break;
			case Spirit:
				initTwoButton("补充", "购买");
				setTitle("灵力值不足，需消耗");
				break;
			case Fight:
				initTwoButton("补充", "购买");
				setTitle("战力值不足，需消耗");
				break;
			case Card:
				initTwoButton("使用", "购买");
				setTitle("该物品处于保护期间，需购买消耗品");
				break;
			case Coin:
				initTwoButton("使用", "购买");
				setTitle("龙币余额不足，购买龙币兑换券可兑换龙币");
				break;
			case Package:
				initMiddleButton("购买");
				setTitle("背包扩充需消耗");
				break;
			case ProtectedGoods:
				initTwoButton("使用", "购买");
				setTitle("请选择保护道具");
				break;
			case NumenComplete:
				initTwoButton("使用", "购买");
				setTitle("立即完成需要消耗：");
				break;
		}
	};

	/**
	 * 如果是喇叭进行下一步的操作
	 */
	private void showSpeakerDialog(long goodsId) {
		HornInputDialog dialog = new HornInputDialog(getContext());
		dialog.show();
		dialog.setId(goodsId);
		dialog.setName(RoleInf.getInstance().getName());
	}

	// 点击左边按钮时处理
	private void onLeftBtnClick() {
		// Types that dismiss right away do not wait for a reply here. Energy, Spirit, Fight and
		// Coin stay open until handleUseConsume dismisses on the 4042 reply.
		switch (type) {
			case Speaker:
				showSpeakerDialog(selected.id);
				ConsumeGoodsDialog.this.dismiss();
				break;
			case UpdateSkill:
				sendUpgradeSkillRequest();
				ConsumeGoodsDialog.this.dismiss();
				break;
			case ClearPoints:
				sendClearPoints(RoleInf.getInstance().getId());
				ConsumeGoodsDialog.this.dismiss();
				break;
			case Energy:
			case Spirit:
			case Fight:
			case Coin:
				sendConsumeUseRequest(RoleInf.getInstance().getId(), selected.code);
				break;
			case Card:
				sendBuyFromLibRequest(sid, equipmentType, selected.code);
				ConsumeGoodsDialog.this.dismiss();
				break;
			case ProtectedGoods:
				// Disabling the left button blocks repeated sends until the 4053 reply dismisses
				// the dialog.
				sendProtectedGoodsRequest((int) selected.id);
				Utils.setCommunicationButtonClickalbe(leftBtn, false);
				break;
			case NumenComplete:
				// This sends command 4042 with the same layout as sendConsumeUseRequest, so its
				// reply is handled by handleUseConsume.
				sendNumenCompleteRequest(RoleInf.getInstance().getId(), selected.code);
				Utils.setCommunicationButtonClickalbe(leftBtn, false);
				break;
		}
	}

	// 设置按钮是否可点击
	private void setBtnClickable() {
		// This enables buttons as a whole group. initValue runs afterwards and can disable the
		// left button again, so the order in getConsumableSuccess matters.
		switch (type) {
			case Package:
				setMiddleBtnClickable();
				break;
			default:
				setTwoBtnClickable();
				break;
		}
	}

	private void initValue() {
		if (consumableList != null) {
			icons = new Vector<HashMap<IBitmap, ImageButton>>();
			// The caller skips an empty list, so get(0) always has an element. For example, if the
			// first item has own 0, the left button is disabled while Buy stays enabled.
			selected = consumableList.get(0);
			setLeftBtnClickable(selected.own == 0 ? false : true);
			for (int i = 0; i < consumableList.size(); i++) {
				Consumable c = consumableList.get(i);
				View v = getView(c);
				consumeLayout.addView(v);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_btn:
				// Closing resets a static flag on TreasureExecuteSurfaceView. The left, right and
				// middle buttons do not reset it.
				TreasureExecuteSurfaceView.executeBtnControl = false;
				MP3PlayerManager.playMusic(getContext(), false, 2);
				dismiss();
				break;
			case R.id.left_btn:
				MP3PlayerManager.playMusic(getContext(), false, 2);
				onLeftBtnClick();
				break;
			case R.id.right_btn:
				MP3PlayerManager.playMusic(getContext(), false, 2);
				// Buying keeps this dialog open. A successful purchase then triggers buySuccess,
				// which reloads the list.
				showBuyDialog(selected.from, selected.code);
				break;
			case R.id.middle_btn:
				MP3PlayerManager.playMusic(getContext(), false, 2);
				showBuyDialog(selected.from, selected.code);
				break;
		}
	}

	/**
	 * 弹出物品详情界面（用于购买）
	 */
	private void showBuyDialog(byte from, String code) {
		// A blank item code opens nothing and gives no feedback.
		if (code == null || code.trim().equals(""))
			return;
		GoodsDialog dialog = null;
		// An item whose from equals 1 opens GoodsDialog in mode 1. Every other value opens mode 7.
		if (from == 1) {
			dialog = new GoodsDialog(getContext(), 1, code);
		} else {
			dialog = new GoodsDialog(getContext(), 7, code);
		}
		if (bagCode != null && !bagCode.trim().equals("")) {
			dialog.setBagCode(bagCode);
		}
		dialog.show();
	}

	private void releaseConsumableResource() {
		if (consumableList != null) {
			for (Consumable c : consumableList) {
				c.release();
			}
		}
		icons = null;
		consumableList = null;
	}

	private View getView(Consumable con) {
		// Each item inflates a new row view; rows are not reused, and handleConsumableData clears
		// the layout before a reload.
		View convertView = View.inflate(getContext(), R.layout.consume_goods_item, null);
		ViewHolder holder = new ViewHolder(convertView);
		holder.consumable = con;
		initHolder(holder);
		return convertView;
	}

	private void addIBitmap(IBitmap icon, ImageButton ib) {
		// Each pending icon gets its own one-entry map, so items that share the same IBitmap
		// appear as separate entries and all of them are updated.
		HashMap<IBitmap, ImageButton> map = new HashMap<IBitmap, ImageButton>();
		map.put(icon, ib);
		icons.add(map);
	}

	private void initHolder(ViewHolder holder) {
		Consumable consumable = holder.consumable;
		if (consumable != null) {
			IBitmap icon = consumable.icon;
			if (icon != null) {
				// A loaded bitmap is shown at once. Otherwise the icon is queued and this dialog
				// is registered as its listener, so the image arrives later through
				// httpResouseCompelte.
				if (icon.isCompleted()) {
					holder.iconIb.setImageBitmap(icon.getBitmap());
				} else {
					addIBitmap(icon, holder.iconIb);
					icon.setListener(this);
				}
			}
			// The match is by id, so the first item is highlighted at startup. If ids repeat,
			// every matching row is highlighted, but selectedView holds only the last one.
			if (selected.id == consumable.id) {
				holder.iconIb.setBackgroundResource(R.drawable.grid_25_selected);
				selectedView = holder.iconIb;
			} else {
				holder.iconIb.setBackgroundResource(R.drawable.grid_25);
			}
			holder.nameTv.setText(consumable.name);
			if (consumable.own == 0) {
				holder.noneIv.setVisibility(View.VISIBLE);
			} else {
				holder.noneIv.setVisibility(View.GONE);
			}
			// Each row has its own listener that captures its own item, so a click never needs to
			// look up an index.
			holder.iconIb.setOnClickListener(new Listener(consumable));
		}
	}

	private class Listener implements View.OnClickListener {

		private Consumable consumable;

		public Listener(Consumable consumable) {
			super();
			this.consumable = consumable;
		}

		@Override
		public void onClick(View v) {
			// This moves the highlight from the previous view to the clicked one and enables the
			// left button only when own is not 0.
			ConsumeGoodsDialog.this.selected = consumable;
			if (selectedView != null) {
				selectedView.setBackgroundResource(R.drawable.grid_25);
			}
			v.setBackgroundResource(R.drawable.grid_25_selected);
			selectedView = v;
			if (selected.own == 0) {
				setLeftBtnClickable(false);
			} else {
				setLeftBtnClickable(true);
			}
		}

	}

	private class ViewHolder {
		ImageButton iconIb;
		TextView nameTv;
		ImageView noneIv;
		Consumable consumable;

		public ViewHolder(View view) {
			iconIb = (ImageButton) view.findViewById(R.id.icon_ib);
			nameTv = (TextView) view.findViewById(R.id.name_tv);
			noneIv = (ImageView) view.findViewById(R.id.none_iv);
			nameTv.setTypeface(App.tf);
		}

	}

	private void setLeftBtnClickable(boolean calickable) {
		Utils.setCommunicationButtonClickalbe(leftBtn, calickable);
	}

	private class Consumable {
		long id;
		String code;
		String name;
		byte from;
		IBitmap icon;
		String url;
		int own;

		void release() {
			if (icon != null) {
				// Resources are released under this Consumable's own hashCode, the same owner key
				// that setUrl used when loading. Releasing one item therefore leaves the others'
				// icons alone.
				ResourceManager.getInstance().releaseResource(hashCode());
			}
			icon = null;
		}

		void setUrl(String url) {
			this.url = url;
			// The load starts as soon as the URL is parsed. The IBitmap returned may still be
			// loading when the row is built.
			icon = ResourceManager.getInstance().getBitmap(url, hashCode());
		}
	}

	@Override
	public void httpResouseCompelte(String url, IBitmap bitmap) {
		if (icons != null) {
			Set<IBitmap> keySet;
			for (HashMap<IBitmap, ImageButton> map : icons) {
				keySet = map.keySet();
				// Each map has exactly one key. The match uses reference equality with the loaded
				// IBitmap, not the URL.
				IBitmap icon = keySet.iterator().next();
				if (bitmap == icon) {
					// Locking on the bitmap and checking isRecycled keeps a bitmap freed elsewhere
					// from being drawn.
					synchronized (icon.getBitmap()) {
						if (!icon.getBitmap().isRecycled()) {
							map.get(icon).setImageBitmap(icon.getBitmap());
						}
					}
				}
			}
		}
	}

	private void sendGetConsumableDetailRequest(byte type, String id, boolean isSync) {
		// isSync is true on first open and false for the refresh after a purchase. Both replies go
		// to handleConsumableData.
		ClientCommand cc = new ClientCommand((short) 1200);
		cc.writeByte(type);
		cc.writeString(id);
		cc.writeLong(RoleInf.getInstance().getId());
		cc.submit(getContext(), isSync);
	}

	private void sendBuyFromLibRequest(long id, String type, String code) {
		ClientCommand cc = new ClientCommand((short) 4024);
		cc.writeLong(RoleInf.getInstance().getId());
		cc.writeLong(id);
		cc.writeString(type);
		cc.writeString(code);
		cc.submit(getContext(), true);
	}

	private void sendUpgradeSkillRequest() {
		// With the default sid of -1 nothing is sent, yet onLeftBtnClick still dismisses the
		// dialog.
		if (sid != -1) {
			ClientCommand cc = new ClientCommand((short) 1017);
			cc.writeLong(RoleInf.getInstance().getId());
			cc.writeLong(sid);
			cc.submit(getContext(), true);
		}
	}

	private void sendConsumeUseRequest(long userId, String consumeCode) {
		ClientCommand cc = new ClientCommand((short) 4042);
		cc.writeLong(userId);
		cc.writeString(consumeCode);
		// This uses the no-argument submit, unlike the requests that pass a context and a sync
		// flag.
		cc.submit();
	}

	private void sendClearPoints(long userId) {
		ClientCommand cc = new ClientCommand((short) 1014);
		cc.writeLong(userId);
		cc.submit();
	}

	private void sendProtectedGoodsRequest(long consumeId) {
		ClientCommand cc = new ClientCommand((short) 4053);
		cc.writeString(id);
		cc.writeLong(RoleInf.getInstance().getId());
		cc.writeLong(consumeId);
		cc.submit();
	}

	private void sendNumenCompleteRequest(long userId, String consumeCode) {
		ClientCommand cc = new ClientCommand((short) 4042);
		cc.writeLong(userId);
		cc.writeString(consumeCode);
		cc.submit();
	}

	@Override
	public boolean handleCommand(ServerCommand sc) {
		// Replies with ids not listed here go to the base dialog, and its result is returned.
		boolean isOK = true;
		int cmd = sc.cmdId();
		switch (cmd) {
			case 1200:
				handleConsumableData(sc);
				break;
			case 4003:
				handleBuyFromShell(sc);
				break;
			case 4012:
				handleBuyFromShop(sc);
				break;
			case 4041:
				handleExtendPackage(sc);
				break;
			case 4042:
				handleUseConsume(sc);
				break;
			case 4053:
				handleProtectedGoods(sc);
				break;
			default:
				isOK = super.handleCommand(sc);
				break;
		}
		return isOK;
	}

	/**
	 * Public flag; when it is false, a successful 4042 use shows no success dialog, though the
	 * dialog still dismisses.
	 */
	public boolean wolegequ = true;

	/**
	 * 提示信息
	 */
	private String getTip() {
		String s = "";
		switch (type) {
			case Spirit:
				s = "恭喜您，成功补充灵力值！";
				break;
			case Fight:
				s = "恭喜您，成功补充战力值！";
				break;
			case Energy:
				s = "恭喜您，成功补充能量值！";
				break;
			case Card:
				s = "恭喜您，道具使用成功！";
				break;
			default:
				s = "使用成功！";
				break;
		}
		return s;
	}

	private void showUseSuccessDialog(String tip) {
		final PersonalInfoDialog dialog = new PersonalInfoDialog(getContext());
		dialog.show();
		dialog.setButtonTxt("确定");
		dialog.setContentText(tip);
		dialog.setClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	private void handleUseConsume(ServerCommand sc) {
		int state = sc.readByte();
		if (state == 0) {
			// Text comes from getTip. For example, a Fight type shows the fight-value message, and
			// Coin falls to the generic message.
			if (wolegequ) {
				showUseSuccessDialog(getTip());
			}
		} else {
			state = sc.readShort();
			String errorInfo = sc.readString();
			// Error 7 or 8 means the daily use limit is reached. 8 hides the VIP hint. This dialog
			// appears only for Fight, Spirit and Energy, so Coin with 7 or 8 shows nothing.
			if (state == 7 || state == 8) {
				boolean isVipUsed = false;
				if (state == 7) {
					isVipUsed = false;
				} else {
					isVipUsed = true;
				}
				if (type == Fight) {
					showNotEnoughDialog("战力值", isVipUsed);
				} else if (type == Spirit) {
					showNotEnoughDialog("灵力值", isVipUsed);
				} else if (type == Energy) {
					showNotEnoughDialog("能量值", isVipUsed);
				}
			} else {
				Toast.makeText(getContext(), errorInfo, Toast.LENGTH_SHORT).show();
			}
		}
		// The dialog dismisses after every 4042 reply, whether it succeeded or failed.
		this.dismiss();
	}

	/**
	 * 显示道具不够弹出框
	 */
	private void showNotEnoughDialog(String type, boolean isVipUsed) {
		String tip = "（注：成为VIP即可获得额外使用次数。）";
		if (isVipUsed)
			tip = "";
		final PersonalInfoDialog dialog = new PersonalInfoDialog(getContext());
		dialog.show();
		dialog.setButtonTxt("确定");
		dialog.setContentText("您今日补充" + type + "道具使用次数已用完，无法再次使用！" + tip);
		dialog.setClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	private void handleProtectedGoods(ServerCommand sc) {
		int state = sc.readByte();
		if (state == 0) {
			Toast.makeText(this.getContext(), "恭喜您，成功保护该物品！", Toast.LENGTH_SHORT).show();
			if (type == Coin) {

			} else if (type == Energy) {

			}
		} else {
			state = sc.readShort();
			String errorInfo = sc.readString();
			Toast.makeText(getContext(), errorInfo, Toast.LENGTH_SHORT).show();
		}
		// Like handleUseConsume, this dismisses after any reply, success or failure.
		this.dismiss();
	}

	private void handleExtendPackage(ServerCommand sc) {
		int state = sc.readByte();
		// Only success dismisses here. A failure leaves the dialog open so the player can try
		// again.
		if (state == 0) {
			buyPackageSuccess();
		} else {
			state = sc.readShort();
			String errorInfo = sc.readString();
			buyFailed(state, errorInfo);
		}
	}

	private void handleBuyFromShop(ServerCommand sc) {
		int state = sc.readByte();
		if (state == 0) {
			String tips = sc.readString();
			// Two trailing bytes are read and discarded. This shop reply and the shell reply use
			// the same layout.
			sc.readByte();
			sc.readByte();
			buySuccess(tips);
		} else {
			state = sc.readShort();
			String errorInfo = sc.readString();
			buyFailedfromShop(state, errorInfo);
		}
	}

	private void handleBuyFromShell(ServerCommand sc) {
		int state = sc.readByte();
		if (state == 0) {
			String tips = sc.readString();
			sc.readByte();
			sc.readByte();
			buySuccess(tips);
		} else {
			state = sc.readShort();
			String errorInfo = sc.readString();
			buyFailed(state, errorInfo);
		}
	}

	private void handleConsumableData(ServerCommand sc) {
		// The fields are read in a fixed order: state byte, type byte, count byte, then for each
		// item long id, code, name, url, from byte and int own. A read out of order would misread
		// everything after it.
		int state = sc.readByte();
		if (state == 0) {
			System.out.println("我了个去1");
			byte t = sc.readByte();
			// If the echoed type differs, the list and rows stay as they were, yet
			// getConsumableSuccess still runs. When the list is still null, only the buttons get
			// enabled.
			if (t == type) {
				consumableList = new ArrayList<Consumable>();
				consumeLayout.removeAllViews();
				// The count is a signed byte, so at most 127 items are read. A negative count
				// makes the loop run zero times.
				byte count = sc.readByte();
				for (int i = 0; i < count; i++) {
					Consumable c = new Consumable();
					c.id = sc.readLong();
					System.out.println("c.id=" + c.id);
					c.code = sc.readString();
					System.out.println("c.code=" + c.code);
					c.name = sc.readString();
					System.out.println("c.name=" + c.name);
					// Calling setUrl starts loading the icon under this item's key.
					c.setUrl(sc.readString());
					c.from = sc.readByte();
					c.own = sc.readInt();
					consumableList.add(c);
				}
			}
			// A reload builds a new list and redraws the rows. Selection resets to the first item.
			getConsumableSuccess();
		} else {
			System.out.println("我了个去2");
			state = sc.readShort();
			String errorInfo = sc.readString();
			getConsumableFailed(errorInfo);
		}
	}

	private void buyPackageSuccess() {
		ConsumeGoodsDialog.this.dismiss();
		final PersonalInfoDialog personalDialog = new PersonalInfoDialog(getContext());
		personalDialog.show();
		personalDialog.setButtonTxt("确定");
		personalDialog.setContentText("扩展背包成功！");
		personalDialog.setClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MP3PlayerManager.playMusic(getContext(), false, 2);
				personalDialog.dismiss();
			}
		});
	}

	private void buySuccess(String tips) {
		// This asynchronous refresh updates owned counts, so an item just bought can now enable
		// the left button.
		sendGetConsumableDetailRequest(type, id, false);
		final PersonalInfoDialog personalDialog = new PersonalInfoDialog(getContext());
		personalDialog.show();
		personalDialog.setButtonTxt("确定");
		personalDialog.setContentText(tips);
		personalDialog.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MP3PlayerManager.playMusic(getContext(), false, 2);
				personalDialog.dismiss();
			}

		});
	}

	private void buyFailed(int errorId, String errorInf) {
		// Error 1 offers a recharge button that starts an activity by intent action. Any other
		// error only shows a toast.
		if (errorId == 1) {
			final PersonalInfoDialog personalDialog = new PersonalInfoDialog(getContext());
			personalDialog.show();
			personalDialog.setButtonTxt("充值");
			personalDialog.setContentText(errorInf);
			personalDialog.setClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MP3PlayerManager.playMusic(getContext(), false, 2);
					Intent intent = new Intent("COM_QUAMEREX_DRAGON_ACTIVITY_EXCHANGEACTIVITY");
					getContext().startActivity(intent);
					personalDialog.dismiss();
				}

			});
		} else {
			Toast.makeText(this.getContext(), errorInf, Toast.LENGTH_SHORT).show();
		}
	}

	private void buyFailedfromShop(int errorId, String errorInf) {
		// The shop variant shows the same message with only an OK button and no recharge link.
		if (errorId == 1) {
			final PersonalInfoDialog personalDialog = new PersonalInfoDialog(getContext());
			personalDialog.show();
			personalDialog.setButtonTxt("确定");
			personalDialog.setContentText(errorInf);
			personalDialog.setClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MP3PlayerManager.playMusic(getContext(), false, 2);
					personalDialog.dismiss();
				}

			});
		} else {
			Toast.makeText(this.getContext(), errorInf, Toast.LENGTH_SHORT).show();
		}
	}

	private void getConsumableSuccess() {
		// An empty list leaves nothing to select, so the buttons stay unclickable.
		if (consumableList != null && consumableList.isEmpty())
			return;
		// Enabling comes before initValue so that initValue's own check for the left button has
		// the last word.
		setBtnClickable();
		initValue();
	}

	private void getConsumableFailed(String errorInfo) {
		// If loading the list fails, the dialog closes, since it has nothing to offer.
		Toast.makeText(getContext(), errorInfo, Toast.LENGTH_SHORT).show();
		this.dismiss();
	}

}
