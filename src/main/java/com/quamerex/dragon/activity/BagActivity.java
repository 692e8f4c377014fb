/*
 * Shows the player's bag as a grid of slots on a landscape screen, with one screen shared by the
 * equipment, consumable and material bags and switched by three tab buttons. Each tab switch
 * resets paging, clears the grid and sends a list request. The server's reply arrives through
 * handleCommand, which fills goodsList and rebuilds the grid through initValue and
 * initLinearLayout. Scrolling to the end loads the next page, which replaces the previous page's
 * slots. Use, discard, equip, unequip, repair and bag-extension replies also arrive through
 * handleCommand, mostly as a dialog followed by a refetch from page one; the adapter's selected
 * slot and index decide which item use, discard and cover requests act on.
 */
package com.quamerex.dragon.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.adapter.GoodsAdapter;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.GoodsSlot;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.dialog.EquipmentBuyTimeDialog;
import com.quamerex.dragon.dialog.PersonalInfoDialog;
import com.quamerex.dragon.dialog.RewardDialog;
import com.quamerex.dragon.gameguide.tools.GameGuideManager;
import com.quamerex.dragon.global.Config;
import com.quamerex.dragon.global.DeviceTools;
import com.quamerex.dragon.listener.OnHorizontalStateChangedListener;
import com.quamerex.dragon.listener.PublicCommandListener;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.util.PublicCommandHandler;
import com.quamerex.dragon.view.MyHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 该界面处理的是背包界面，其中装备包、消耗品包、材料包公用这一个界面
 */
public class BagActivity extends DragonBaseActivity implements
		View.OnClickListener, OnHorizontalStateChangedListener,
		PublicCommandListener {

	/**
	 * 装备包
	 */
	public static final String T_EQUIP = "BG100002";
	/**
	 * 消耗品包
	 */
	public static final String T_SUNDRIES = "BG100000";
	/**
	 * 材料包
	 */
	public static final String T_MATERIAL = "BG100001";

	/**
	 * Values of the int extra windowState that picks the opening tab; onCreate maps each to the
	 * matching bag code above, and initBottomBtn switches on the same numbers.
	 */
	public static final int EQUIP = 0; // 装备包
	public static final int SUNDRIES = 1; // 消耗品包
	public static final int MATERIAL = 2; // 材料包

	private Button back; // 返回
	private TextView title; // 标题
	private TextView shell; // 贝壳
	private TextView gold; // 金幣
	private Button equipBtn; // 装备包
	private Button sundriesBtn; // 消耗品包
	private Button materialBtn; // 材料包
	private Button extendBtn; // 扩展包
	private LinearLayout centerLayout; // 中间布局
	private Context mContext; // 上下文
	private MyHorizontalScrollView myHorizontalScroll; // 横向滚动组件
	private RoleInf inf = RoleInf.getInstance(); // 角色信息
	/**
	 * Each tab switch sets windowState and myState together; myState is the bag code written into
	 * list, extension and extension-info requests.
	 */
	private int windowState = EQUIP; // 窗口状态
	private String myState = T_EQUIP; // 包代码
	private LinearLayout bgLl;
	/**
	 * Total page count from the last list reply, compared with pageNum to decide whether the
	 * load-more footer is shown.
	 */
	private int pageCount; // 消息的页数

	private GoodsAdapter adapter = null; // Grid适配器

	private List<GoodsSlot> goodsList = new ArrayList<GoodsSlot>(); // 包中对象集合
	/**
	 * Number of the last page requested; the send methods pre-increment it, so resetting it to 0
	 * makes the next request ask for page 1.
	 */
	private int pageNum = 0; // 背包请求消息页数
	/**
	 * Page size written into every list request and used in the empty-slot formula of the list
	 * handlers.
	 */
	private short row = 8; // 每页行数
	/**
	 * Empty cells in the bag, computed only when the last page arrives; while it is 0 the adapter
	 * is not given the slot totals.
	 */
	private int bagNumber = 0; // 背包空格子个数
	private int bagAllNum = 0; // 背包格子总数
	/**
	 * True only while the footer is shown and no next page has been asked for; onScrollToEnd
	 * clears it before requesting, so each page is requested once.
	 */
	private boolean refreshable = false;
	private View footer;// 加載更多
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.bag_layout);
		LinearLayout bag_bg=(LinearLayout) findViewById(R.id.bag_bg);
		// Bitmaps are fetched with this activity's hashCode as the second argument, the same key
		// init uses for the footer background.
		bag_bg.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/dragon_char_select_bg.swf",hashCode()).getBitmapDrawable());
		mContext = this;
		// An unknown value leaves myState at its T_EQUIP default while windowState keeps the
		// unknown value, so initBottomBtn then matches none of its cases.
		windowState = this.getIntent().getIntExtra("windowState", EQUIP);
		if (windowState == EQUIP) {
			myState = T_EQUIP;
		} else if (windowState == MATERIAL) {
			myState = T_MATERIAL;
		} else if (windowState == SUNDRIES) {
			myState = T_SUNDRIES;
		}
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops command callbacks to this activity, then empties the grid and releases every slot
		// held in goodsList.
		PublicCommandHandler.getInstance().disregisteListener(this);
		release();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// The footer is inflated once and reused; initValue detaches it and appends it again as
		// the last child whenever more pages remain.
		footer =View.inflate(this, R.layout.loading_goods,null);
		LinearLayout bg=(LinearLayout) footer.findViewById(R.id.bg);
		bg.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/dialog_bg_245.swf", hashCode()).getBitmapDrawable());
		// initUI has already sent the first list request through initBottomBtn; the listener is
		// registered only after initValue has built the empty grid.
		initUI();
		setTypeface();
		initValue();
		PublicCommandHandler.getInstance().registeListener(this);
	}

	/**
	 * 初始化界面上的UI对象
	 */
	private void initUI() {
		title = (TextView) findViewById(R.id.bag_layout_title);
		shell = (TextView) findViewById(R.id.bay_top_text_shell);
		gold = (TextView) findViewById(R.id.bay_top_text_gold);
		back = (Button) findViewById(R.id.bag_top_btn_back);
		// Registers view ids in a shared map under their resource-name strings; only the back
		// button, scroll view, center layout and consumable tab are added.
		Config.ClickAbleViewNames.put("R.id.bag_top_btn_back",R.id.bag_top_btn_back);
		myHorizontalScroll = (MyHorizontalScrollView) findViewById(R.id.bag_myHorizontalScroll);
		Config.ClickAbleViewNames.put("R.id.bag_myHorizontalScroll",R.id.bag_myHorizontalScroll);
		myHorizontalScroll.setOnHorizontalStateChangedListener(this);
		centerLayout = (LinearLayout) findViewById(R.id.bag_layout_center);
		Config.ClickAbleViewNames.put("R.id.bag_layout_center",R.id.bag_layout_center);
		extendBtn = (Button) findViewById(R.id.bag_bottom_btn_extendBtn);
		equipBtn = (Button) findViewById(R.id.bag_layout_btn_1);
		sundriesBtn = (Button) findViewById(R.id.bag_layout_btn_2);
		Config.ClickAbleViewNames.put("R.id.bag_layout_btn_2",R.id.bag_layout_btn_2);
		materialBtn = (Button) findViewById(R.id.bag_layout_btn_3);

		back.setOnClickListener(this);
		extendBtn.setOnClickListener(this);
		equipBtn.setOnClickListener(this);
		sundriesBtn.setOnClickListener(this);
		materialBtn.setOnClickListener(this);

		initBottomBtn();
	}

	/**
	 * 为所有帶有文字的控件设置字体
	 */
	private void setTypeface() {
		title.setTypeface(App.tf);
		equipBtn.setTypeface(App.tf);
		sundriesBtn.setTypeface(App.tf);
		materialBtn.setTypeface(App.tf);
		extendBtn.setTypeface(App.tf);
		shell.setTypeface(App.tf);
		gold.setTypeface(App.tf);
	}

	@Override
	public void onClick(View view) {
		// A tab button does nothing when its bag is already shown; otherwise it zeroes the
		// adapter's empty-slot count and reloads from page 1 through initBottomBtn.
		switch (view.getId()) {
		case R.id.bag_top_btn_back: // 返回
			finish();
			MP3PlayerManager.playMusic(this, false, 2);
			break;
		case R.id.bag_layout_btn_1: // 装备
			if (windowState != EQUIP) {
				windowState = EQUIP;
				myState = T_EQUIP;
				adapter.bagNumber = 0;
				initBottomBtn();
			}
			break;
		case R.id.bag_layout_btn_2: // 消耗品
			if (windowState != SUNDRIES) {
				windowState = SUNDRIES;
				myState = T_SUNDRIES;
				adapter.bagNumber = 0;
				initBottomBtn();
			}
			break;
		case R.id.bag_layout_btn_3: // 材料
			if (windowState != MATERIAL) {
				windowState = MATERIAL;
				myState = T_MATERIAL;
				adapter.bagNumber = 0;
				initBottomBtn();
			}
			break;
		case R.id.bag_bottom_btn_extendBtn: // 扩放
			sendRequsetExtendInfo();
			MP3PlayerManager.playMusic(this, false, 2);
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化底部按钮，修改按钮背景图片，请求相关的数据
	 */
	private void initBottomBtn() {
		MP3PlayerManager.playMusic(this, false, 2);
		// The buttons are turned back on by initValue after a successful list reply, or directly
		// after a failed one.
		setClickable(false);
		// Resetting pageNum and bagNumber and releasing the old slots makes the request below
		// fetch page 1 into an empty list.
		pageNum = 0;
		bagNumber = 0;
		release();
		equipBtn.setBackgroundResource(R.drawable.btn_default);
		sundriesBtn.setBackgroundResource(R.drawable.btn_default);
		materialBtn.setBackgroundResource(R.drawable.btn_default);
		// Equipment uses its own request 4016 with the fixed equipment code; consumables and
		// materials share request 4015 and differ only by myState.
		switch (windowState) {
		case 0: // 装备
			equipBtn.setBackgroundResource(R.drawable.btn_selected);
			sendRequestEquipment();
			title.setText("装备包");
			extendBtn.setText("扩充\n背包");
			break;
		case 1: // 消耗品
			sundriesBtn.setBackgroundResource(R.drawable.btn_selected);
			sendRequestGoods();
			title.setText("消耗品包");
			extendBtn.setText("扩充消\n耗品包");
			break;
		case 2: // 材料
			materialBtn.setBackgroundResource(R.drawable.btn_selected);
			sendRequestGoods();
			title.setText("材料包");
			extendBtn.setText("扩充材\n料包");
			break;

		default:
			break;
		}
	}

	/**
	 * 释放集合和界面上所有清理
	 */
	private void release() {
		// Removes every grid view and releases each slot before clearing the list, so the next
		// reply starts from an empty goodsList.
		centerLayout.removeAllViews();
		for (int i = 0; i < goodsList.size(); i++) {
			GoodsSlot goodsSlot = goodsList.get(i);
			goodsSlot.release();
		}
		goodsList.clear();
	}

	/**
	 * 扩充背包对话框
	 * 
	 * @param cost
	 *            扩充的花费
	 */
	private void extend(final int cost) {
		// Second step of bag extension: shown after handleExtendInfo reads the price; confirming
		// sends request 4041, whose reply goes to handleExtend.
		final EquipmentBuyTimeDialog dialog = new EquipmentBuyTimeDialog(this);
		dialog.show();
		dialog.setTitleTxt("扩充背包需要花费");
		dialog.setInfoTxt("X" + cost);
		dialog.setButtonText("确定");
		dialog.getButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendRequsetExtend();
				dialog.dismiss();
			}
		});
	}

	/**
	 * 发送拥有道具协议
	 */
	private void sendRequestGoods() {
		// Writes role id, bag code, next page number and page size in that order; the reply is
		// parsed by handlePropsGoods.
		ClientCommand cc = new ClientCommand((short) 4015);
		cc.writeLong(inf.getId());
		cc.writeString(myState);
		cc.writeInt(++pageNum);
		cc.writeShort(row);
		cc.submit(this, true);
	}

	/**
	 * 发送拥有装备协议
	 */
	private void sendRequestEquipment() {
		ClientCommand cc = new ClientCommand((short) 4016);
		cc.writeLong(inf.getId());
		cc.writeString(T_EQUIP);
		cc.writeInt(++pageNum);
		cc.writeShort(row);
		cc.submit(this, true);
	}

	/**
	 * 发送扩放背包信息协议
	 */
	private void sendRequsetExtendInfo() {
		// First step of bag extension: asks for the price of extending the current bag, and
		// handleExtendInfo reads the reply.
		ClientCommand cc = new ClientCommand((short) 4046);
		cc.writeLong(inf.getId());
		cc.writeString(myState);
		cc.submit(this, true);
	}

	/**
	 * 发送根据ID更改物品背包并使用物品
	 * 
	 * @param bagId
	 *            物品id
	 */
	private void sendRequestBagIdUseCover(long bagId) {
		// Sent only after a use attempt failed with code 9 and the player confirmed; the reply
		// goes to handleBagIdUseCove.
		ClientCommand cc = new ClientCommand((short) 4047);
		cc.writeLong(inf.getId());
		cc.writeLong(bagId);
		cc.submit(this, true);
	}

	/**
	 * 发送扩放背包格子信息协议
	 */
	private void sendRequsetExtend() {
		ClientCommand cc = new ClientCommand((short) 4041);
		cc.writeLong(inf.getId());
		cc.writeString(myState);
		cc.submit(this, true);
	}

	/**
	 * 发送使用物品信息协议
	 */
	private void sendRequestGoodsUse() {
		// Acts on the slot currently selected in the adapter; the reply comes back as command 4040
		// and is handled by handleBagGoodsUse.
		ClientCommand cc = new ClientCommand((short) 4040);
		cc.writeLong(inf.getId());
		cc.writeLong(adapter.goodsSlot.getBagId());
		cc.submit(mContext, true);
	}

	@Override
	public boolean handleCommand(ServerCommand sc) {
		// Returns true only for the command ids listed here and false for any other. The list and
		// skill-book replies also advance the game guide one step after they are handled.
		boolean result = true;
		int cmd = sc.cmdId();
		switch (cmd) {
		case 3011: // 卸下装备
			handleUnequipEquipment(sc);
			break;
		case 4015: // 拥有道具
			handlePropsGoods(sc);
			GameGuideManager.getInstance().move2NextStep();
			break;
		case 4016: // 拥有装备
			handleEquipmentGoods(sc);
			GameGuideManager.getInstance().move2NextStep();
			break;
		case 4019: // 丢弃
			handleDiscard(sc);
			break;
		case 4021: // 装备
			handleDialog(sc);
			break;
		case 3009: // 装备修理成功
			handleRepair(sc);
			break;
		case 4043: // 使用结果
			handleUseResult(sc);
			break;
		case 4029: // 使用物品成功(技能书)
			handleSkillGoods(sc);
			GameGuideManager.getInstance().move2NextStep();
			break;
		case 4040: // 物品使用
			handleBagGoodsUse(sc);
			break;
		case 4041: // 扩展
			handleExtend(sc);
			break;
		case 4046: // 扩展背包信息
			handleExtendInfo(sc);
			break;
		case 4047: // 根据ID更改物品背包并使用物品
			handleBagIdUseCove(sc);
			break;
		case 4049: // 宝箱道具
			handleBoxUse(sc);
			break;
		case 1046:
			handleSendSpeaker(sc);
			break;

		default:
			result = false;
			break;
		}
		return result;
	}

	/**
	 * 装备修理
	 * 
	 * @param sc
	 */
	private void handleRepair(ServerCommand sc) {
		// On success the equipment bag is reloaded from page 1; on failure the short code and
		// message are read but not shown.
		int state = sc.readByte();
		if (state == 0) {
			pageNum = 0;
			adapter.bagNumber = 0;
			release();
			sendRequestEquipment();
		} else {
			sc.readShort();
			sc.readString();
		}

	}

	/**
	 * 宝箱道具使用
	 * 
	 * @param sc
	 */
	private void handleBoxUse(ServerCommand sc) {
		// Success layout: a byte count of reward items, each with id, code, name, description,
		// icon and a byte amount, followed by an int gold amount.
		byte state = sc.readByte();
		if (state == 0) {
			List<GoodsSlot> list = new ArrayList<GoodsSlot>();
			byte count = sc.readByte();
			for (int i = 0; i < count; i++) {
				long goodsId = sc.readLong();
				String goodsCode = sc.readString();
				String goodsName = sc.readString();
				String dis = sc.readString();
				String iconUrl = sc.readString();
				byte number = sc.readByte();
				GoodsSlot goodsSlot = new GoodsSlot();
				goodsSlot.setGoodsId(goodsId);
				goodsSlot.setGoodsCode(goodsCode);
				goodsSlot.setGoodsName(goodsName);
				goodsSlot.setDis(dis);
				goodsSlot.setIconUrl(iconUrl);
				goodsSlot.setNumber(number);
				list.add(goodsSlot);
			}
			final int gold = sc.readInt();
			final RewardDialog d = new RewardDialog(this, list,
					gold);
			d.show();
			GameGuideManager.getInstance().move2NextStep();
			d.setTitleTxt("成功开启宝箱,您将获得：");
			d.setButtonText("领取");
			// Claiming closes the reward dialog and sends the use request for the slot still
			// selected in the adapter.
			d.setClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					d.dismiss();
					sendRequestGoodsUse();
				}
			});
		} else {
			sc.readShort();
			String text = sc.readString();
			Toast.makeText(this, text, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 根据ID更改物品背包并使用物品
	 * 
	 * @param sc
	 */
	private void handleBagIdUseCove(ServerCommand sc) {
		// The dialog is shown before the reply is read. On success an empty message is replaced by
		// a default naming adapter.name, and closing the dialog refetches page 1 with request
		// 4015.
		final PersonalInfoDialog personalDialog = new PersonalInfoDialog(this);
		personalDialog.show();
		personalDialog.setButtonTxt("确定");
		byte state = sc.readByte();
		if (state == 0) {
			sc.readByte();
			String text = sc.readString();
			if (text.equalsIgnoreCase("")) {
				text = "恭喜你，" + adapter.name + "使用成功";
			}
			personalDialog.setContentText(text);
			personalDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					pageNum = 0;
					goodsList.clear();
					sendRequestGoods();					
				}
			});
		} else {
			sc.readShort();
			String cause = sc.readString();
			personalDialog.setContentText(cause);
		}
		personalDialog.setClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				personalDialog.dismiss();

			}
		});
	}

	/**
	 * 装备卸下
	 * 
	 * @param sc
	 */
	private void handleUnequipEquipment(ServerCommand sc) {
		// Success reloads the equipment bag from page 1; failure shows the server message as a
		// toast.
		int state = sc.readByte();
		if (state == 0) {
			pageNum = 0;
			adapter.bagNumber = 0;
			release();
			sendRequestEquipment();
		} else {
			sc.readShort();
			String errorInfo = sc.readString();
			Toast.makeText(BagActivity.this, errorInfo, Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * 发送广播消息
	 * 
	 * @param sc
	 */
	private void handleSendSpeaker(ServerCommand sc) {
		// Answers command 1046: success shows a fixed text and refetches page 1 with request 4015,
		// while failure shows the server message.
		int state = sc.readByte();
		final PersonalInfoDialog personalDialog = new PersonalInfoDialog(
				BagActivity.this);
		personalDialog.show();
		personalDialog.setButtonTxt("确定");
		personalDialog.setClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				personalDialog.dismiss();

			}
		});
		String errorInf = null;
		if (state == 0) {
			errorInf = "消息发送成功！";
			personalDialog.show();
			pageNum = 0;
			goodsList.clear();
			sendRequestGoods();
		} else {
			sc.readShort();
			errorInf = sc.readString();
		}
		personalDialog.setContentText(errorInf);
	}

	/**
	 * 使用物品成功
	 * 
	 * @param sc
	 */
	private void handleBagGoodsUse(ServerCommand sc) {
		// Success resets paging, but only a sub-code of 0 shows a dialog; closing that dialog
		// refetches the list with request 4015, which asks for page 1 because pageNum was zeroed.
		byte state = sc.readByte();
		final PersonalInfoDialog personalDialog = new PersonalInfoDialog(this);
		String text = null;
		if (state == 0) {
			byte id = sc.readByte();
			pageNum = 0;
			adapter.bagNumber = 0;
			if (id == 0) {

				text = sc.readString();
				if (text.equalsIgnoreCase("")) {
					text = "恭喜你，" + adapter.name + "使用成功";
				}
				personalDialog.show();
				GameGuideManager.getInstance().move2NextStep();
				// Slots of this type get a button that opens the personal info screen on tab 0 and
				// closes the bag.
				if (adapter.goodsSlot.getType().equalsIgnoreCase("洗点品")) {
					personalDialog.setButtonTxt("马上配点");
					personalDialog.setContentText(text);
					personalDialog.setClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									"COM.QUAMEREX.DRAGON.ACTIVITY.PERSONALINFOACTIVITY");
							intent.putExtra("windowState", 0);
							mContext.startActivity(intent);
							finish();
							personalDialog.dismiss();
						}
					});
				} else {
					personalDialog.setButtonTxt("确定");
					personalDialog.setContentText(text);
					personalDialog.setClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							personalDialog.dismiss();
						}
					});
				}
				personalDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						goodsList.clear();
						sendRequestGoods();
						
					}
				});
			}
		} else {
			String cause = null;
			// Code 9 makes the confirm button retry the same bag id as a cover use through request
			// 4047. Codes other than 9 and 10 get a button that only closes the dialog.
			short failId = sc.readShort();
			cause = sc.readString();
			text = cause;
			personalDialog.show();
			personalDialog.setContentText(text);
			personalDialog.setButtonTxt("确定");
			if (failId == 9) { // 背包中同类物品，进行覆盖操作
				personalDialog.setClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						personalDialog.dismiss();
						sendRequestBagIdUseCover(adapter.goodsSlot.getBagId()); // 根据物品ID使用覆盖操作
					}
				});
			} else if (failId == 10) {

			} else {
				personalDialog.setClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						personalDialog.dismiss();
					}
				});
			}

		}

	}

	/**
	 * 扩充背包结果
	 * 
	 * @param sc
	 */
	private void handleExtend(ServerCommand sc) {
		// Success closes into extendGrid, which adds one empty cell locally without refetching;
		// failure turns the button into a recharge button that opens the exchange screen.
		final PersonalInfoDialog personalDialog = new PersonalInfoDialog(this);
		personalDialog.show();
		byte count = sc.readByte();
		String cause = null;
		String text;
		if (count == 0) {
			cause = "扩充背包成功！";
			text = "确定";
			personalDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					extendGrid();
				}
			});
			personalDialog.setClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					personalDialog.dismiss();
				}
			});
		} else {
			sc.readShort();
			cause = sc.readString();
			text = "充值";
			personalDialog.setClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					personalDialog.dismiss();
					Intent intent = new Intent("COM_QUAMEREX_DRAGON_ACTIVITY_EXCHANGEACTIVITY");
					startActivity(intent);
				}
			});
		}
		personalDialog.setButtonTxt(text);
		personalDialog.setContentText(cause);

	}

	/**
	 * 扩放背包格子
	 * 
	 * @param sc
	 */
	private void handleExtendInfo(ServerCommand sc) {
		// Success carries the price as an int and opens the confirm dialog; failure shows the
		// server reason with an HTML hint appended.
		byte count = sc.readByte();
		if (count == 0) {
			int price = sc.readInt();
			extend(price);
		} else {
			sc.readShort();
			String cause = sc.readString();
			final PersonalInfoDialog personalDialog = new PersonalInfoDialog(this);
			personalDialog.show();
			personalDialog.setButtonTxt("确定");
			personalDialog.setContentTextHtml(cause
					+ "<br/><font color = red>温馨提示：成为VIP可获得额外扩包权限</font>");
			personalDialog.setClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					personalDialog.dismiss();
				}
			});
		}

	}

	/**
	 * @category 使用物品的结果（一般是奖励物品）
	 * @param sc
	 */
	private void handleUseResult(ServerCommand sc) {
		// Reads the same reward layout as the chest reply but without a leading state byte;
		// closing the reward dialog refetches page 1 with request 4015.
		List<GoodsSlot> list = new ArrayList<GoodsSlot>();
		byte count = sc.readByte();
		for (int i = 0; i < count; i++) {
			long goodsId = sc.readLong();
			String goodsCode = sc.readString();
			String goodsName = sc.readString();
			String dis = sc.readString();
			String iconUrl = sc.readString();
			byte number = sc.readByte();
			GoodsSlot goodsSlot = new GoodsSlot();
			goodsSlot.setGoodsId(goodsId);
			goodsSlot.setGoodsCode(goodsCode);
			goodsSlot.setGoodsName(goodsName);
			goodsSlot.setDis(dis);
			goodsSlot.setIconUrl(iconUrl);
			goodsSlot.setNumber(number);
			list.add(goodsSlot);
		}
		final int gold = sc.readInt();
		final RewardDialog d = new RewardDialog(this, list, gold);
		d.show();
		GameGuideManager.getInstance().move2NextStep();
		d.setTitleTxt("恭喜您获得物品");
		d.setButtonText("确定");
		d.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				pageNum = 0;
				goodsList.clear();
				sendRequestGoods();
			}
		});

	}

	/**
	 * 丢弃物品信息
	 * 
	 * @param sc
	 */
	private void handleDiscard(ServerCommand sc) {
		// On success the equipment bag drops the slot at adapter.index locally and counts one more
		// empty cell, while the other bags refetch page 1.
		final PersonalInfoDialog personalDialog = new PersonalInfoDialog(this);
		personalDialog.show();
		byte state = sc.readByte();
		String content = null;
		if (state == 0) {
			content = "物品丢弃成功";
			personalDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					if (windowState == EQUIP) {
						removeGoods();
						System.out.println("移除整格子");
					} else {
						System.out.println("更新协议");
						pageNum = 0;
						adapter.bagNumber = 0;
						goodsList.clear();
						sendRequestGoods();
					}
				}
			});
		} else if (state == 1) {
			sc.readShort();
			String cause = sc.readString();
			content = cause;
		}
		personalDialog.setButtonTxt("确定");
		personalDialog.setContentTextHtml(content);
		personalDialog.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				personalDialog.dismiss();

			}
		});
	}

	/**
	 * 装备提示信息
	 * 
	 * @param sc
	 */
	private void handleDialog(ServerCommand sc) {
		// Answers command 4021: success reloads the equipment bag at once rather than on
		// dismissal, and the button opens the personal info screen on tab 1 and closes the bag.
		final PersonalInfoDialog personalDialog = new PersonalInfoDialog(this);
		personalDialog.show();
		byte state = sc.readByte();
		String content = null;
		if (state == 0) {
			content = "<font color = yellow>装备物品成功！</font> <br>提示：进入个人信息详细界面可查看角色属性详细变化";
			pageNum = 0;
			adapter.bagNumber = 0;
			release();
			sendRequestEquipment();
			personalDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
				}
			});
		} else if (state == 1) {
			sc.readShort();
			String cause = sc.readString();
			content = cause;
		}
		if (DeviceTools.getPre("10")&&"40".equals(adapter.goodsSlot.getType())) {
			GameGuideManager.getInstance().setIndex(Integer.parseInt("10"));
		}
		personalDialog.setButtonTxt("查看属性");
		personalDialog.setContentTextHtml(content);
		personalDialog.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						"COM.QUAMEREX.DRAGON.ACTIVITY.PERSONALINFOACTIVITY");
				intent.putExtra("windowState", 1);
				mContext.startActivity(intent);
				finish();
				personalDialog.dismiss();
			}
		});
	}

	/**
	 * 具有道具信息
	 * 
	 * @param sc
	 */
	private void handlePropsGoods(ServerCommand sc) {
		// Reply layout: state byte; item count and total slot count as shorts; per item its code,
		// name, description, icon, type, bag id, amount, vocation and level; then gold, shell and
		// page count as ints. Each read advances through the reply, so the order must match.
		byte state = sc.readByte();
		if (state == 0) {
			short count = sc.readShort();
			bagAllNum = sc.readShort();
			for (int i = 0; i < count; i++) {
				String code = sc.readString();
				String name = sc.readString();
				String describe = sc.readString();
				String iconUrl = sc.readString();
				String type = sc.readString();
				long bagId = sc.readLong();
				int number = sc.readInt();
				short vocation = sc.readShort();
				short level = sc.readShort();
				GoodsSlot goodsSlot = new GoodsSlot();
				goodsSlot.setGoodsCode(code);
				goodsSlot.setGoodsName(name);
				goodsSlot.setDis(describe);
				goodsSlot.setIconUrl(iconUrl);
				goodsSlot.setType(type);
				goodsSlot.setIconUrl(iconUrl);
				goodsSlot.setBagId(bagId);
				goodsSlot.setNumber(number);
				goodsSlot.setVocation(vocation);
				goodsSlot.setLevel(level);
				goodsList.add(goodsSlot);
			}
			// 银币
			int gold = sc.readInt();
			// 贝壳
			int shell = sc.readInt();
			initGold(gold, shell);

			pageCount = sc.readInt();
			// Empty cells are known only once the last page is read: total slots minus the items
			// on earlier full pages and on this page. Example: 30 slots, page 4 of 4 with 3 items
			// and row 8 gives 30 - (3*8 + 3) = 3.
			if (pageNum == pageCount) {
				bagNumber = bagAllNum - ((pageNum - 1) * row + count);
			}
			initValue();
		} else {
			sc.readShort();
			Toast.makeText(this, sc.readString(), Toast.LENGTH_SHORT).show();
			// A failed list reply re-enables the buttons itself, since initValue is not reached on
			// this path.
			setClickable(true);
		}
	}

	/**
	 * 具有装备信息
	 * 
	 * @param sc
	 */
	private void handleEquipmentGoods(ServerCommand sc) {
		// Same overall layout as the item reply, but each equipment entry carries name, vocation,
		// level, icon, equipment id, type, bag id, a skipped int, maximum durability and a use
		// byte.
		byte state = sc.readByte();
		if (state == 0) {
			short count = sc.readShort();
			bagAllNum = sc.readShort();
			for (int i = 0; i < count; i++) {
				String name = sc.readString();
				short vocation = sc.readShort();
				short level = sc.readShort();
				String iconUrl = sc.readString();
				long equipmentId = sc.readLong();
				String type = sc.readString();
				long bagId = sc.readLong();
				sc.readInt();
				short durability = sc.readShort(); // 最大耐久度
				byte use = sc.readByte();
				GoodsSlot goodsSlot = new GoodsSlot();
				goodsSlot.setGoodsName(name);
				goodsSlot.setVocation(vocation);
				goodsSlot.setLevel(level);
				goodsSlot.setIconUrl(iconUrl);
				goodsSlot.setEquipmentId(equipmentId);
				goodsSlot.setType(type);
				goodsSlot.setBagId(bagId);
				goodsSlot.setDurability(durability);
				goodsSlot.setUse(use);
				goodsList.add(goodsSlot);
			}

			int gold = sc.readInt();
			int shell = sc.readInt();
			initGold(gold, shell);

			pageCount = sc.readInt();
			if (pageNum == pageCount) {
				bagNumber = bagAllNum - ((pageNum - 1) * row + count);
			}
			initValue();

		} else {
			sc.readShort();
			Toast.makeText(this, sc.readString(), Toast.LENGTH_SHORT).show();
			setClickable(true);
		}
	}

	/**
	 * 技能书使用成功，返回更新协议
	 * 
	 * @param sc
	 */
	private void handleSkillGoods(ServerCommand sc) {
		// Replaces the list with the item layout of the reply, reading bag id as an int and
		// skipping the slot limit; bagNumber is not recomputed here.
		byte state = sc.readByte();
		if (state == 0) {

			release();
			// 拥有物品的总数
			short goodsNumber = sc.readShort();

			// 背包格子上限
			sc.readShort();
			for (int i = 0; i < goodsNumber; i++) {
				String goodsCode = sc.readString();
				String goodsName = sc.readString();
				String dis = sc.readString();
				String iconUrl = sc.readString();
				String type = sc.readString();
				int bagId = sc.readInt();
				int number = sc.readInt();
				short vocation = sc.readShort();
				short level = sc.readShort();

				GoodsSlot goodsSlot = new GoodsSlot();
				goodsSlot.setGoodsCode(goodsCode);
				goodsSlot.setGoodsName(goodsName);
				goodsSlot.setDis(dis);
				goodsSlot.setIconUrl(iconUrl);
				goodsSlot.setType(type);
				goodsSlot.setNumber(number);
				goodsSlot.setBagId(bagId);
				goodsSlot.setVocation(vocation);
				goodsSlot.setLevel(level);
				goodsList.add(goodsSlot);
			}

			int gold = sc.readInt();
			int shell = sc.readInt();
			initGold(gold, shell);

			pageCount = sc.readInt();
			initValue();

		}
	}

	/**
	 * 重建格子，还有更多页时在末尾加上加载更多
	 */
	private void initValue() {
		// Rebuilds the grid and appends the footer only while pageNum is below pageCount: after
		// page 2 of 3 the footer shows, and after page 3 it does not.
		refreshable=false;
		centerLayout.removeViewInLayout(footer);
		initLinearLayout();
		if (pageNum < pageCount) {
			refreshable=true;
			centerLayout.addView(footer);
		}
		setClickable(true);
	}

	/**
	 * 重新设置银币和贝壳
	 * 
	 * @param g
	 * @param s
	 */
	private void initGold(int g, int s) {
		// The first value goes to the gold text and the second to the shell text.
		gold.setText(new StringBuilder().append(g).toString());
		shell.setText(new StringBuilder().append(s).toString());
	}

	@Override
	public void onScrollToBegin() {
	}

	@Override
	public void onScrollToEnd() {
		// Sends a next-page request only while the footer is showing. release() empties the grid
		// first, so the next page replaces the current one, and the send method advances pageNum
		// by one.
		if(refreshable){
			refreshable=false;
			release();
			switch (windowState) {
			case EQUIP:
				sendRequestEquipment();
				break;
			case SUNDRIES:
				sendRequestGoods();
				break;
			case MATERIAL:
				sendRequestGoods();
				break;
			default:
				break;
			}
		}
		
	}

	/**
	 * 按集合初始化界面UI对象并有集合的大小确定实际格子的个数，派出格子空间
	 */
	private void initLinearLayout() {
		// A new adapter is built on every rebuild over the shared goodsList, which clears any
		// selected slot; slot totals are passed only when bagNumber is non-zero. Each view comes
		// from getView with no recycled view and is added in order.
		centerLayout.removeAllViews();
		adapter = new GoodsAdapter(this, myState, goodsList);
		adapter.goodsSlot = null;
		if (bagNumber != 0) {
			adapter.bagNumber = bagNumber;
			adapter.goodsNumber = bagAllNum;
		}
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			View v = adapter.getView(i, null, null);
			centerLayout.addView(v, i);
		}
	}

	/**
	 * 使用之后对界面的影响
	 */
	private void initUse() {
		// Reduces the selected slot's amount by one and redraws, or removes the slot when its
		// amount was 1.
		int number = goodsList.get(adapter.index).getNumber();
		if (number == 1) {
			removeGoods();
		} else {
			number--;
			goodsList.get(adapter.index).setNumber(number);
			initLinearLayout();
		}
	}

	/**
	 * 移除组件格子
	 */
	private void removeGoods() {
		goodsList.remove(adapter.index);
		// Removing a slot frees one cell, so bagNumber rises by one and the adapter gets the new
		// value before the redraw.
		adapter.bagNumber = ++bagNumber;
		initLinearLayout();
	}

	/**
	 * 扩充一个空格子
	 */
	private void extendGrid() {
		// One extension adds one cell to both the total and the empty count; for example, 30 total
		// with 3 empty becomes 31 with 4.
		adapter.goodsNumber = ++bagAllNum;
		adapter.bagNumber = ++bagNumber;
		initLinearLayout();
	}

	/**
	 * 设置点击状态
	 * 
	 * @param buttonState
	 */
	private void setClickable(boolean buttonState) {
		// Enables or disables all five buttons together; the grid and the scroll view are not
		// affected.
		back.setClickable(buttonState);
		equipBtn.setClickable(buttonState);
		sundriesBtn.setClickable(buttonState);
		materialBtn.setClickable(buttonState);
		extendBtn.setClickable(buttonState);
	}

	/**
	 * The role-data callbacks above the diamond update are left empty, so only a diamond update
	 * refreshes the header.
	 */
	@Override
	public void handleHyCoinUpdate(int cmd) {

	}

	@Override
	public void handleNumenDataUpdate(int cmd) {

	}

	@Override
	public void handleRoleDataUpdate(int cmd) {

	}

	@Override
	public void handleAchievementUpdate(int cmd) {

	}

	@Override
	public void handleRoleUpgrade(int cmd) {
	}

	@Override
	public void handleDiamondUpdate(int cmd) {
		// Refreshes the header from RoleInf, with the role's diamond value shown in the shell
		// text.
		initGold(inf.getGold(), inf.getDiamond());
	}

	@Override
	public void handleObject(int cmd, Object object) {

	}

}
