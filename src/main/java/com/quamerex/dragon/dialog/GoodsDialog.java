/*
 * Shows one item's details in a small game dialog and lets the player buy, gift, exchange, use or
 * discard it, depending on the mode passed to the constructor. onCreate builds the views, then
 * initValue picks labels and button handlers for that mode and sends one info request to the game
 * server. The matching reply arrives through handleCommand, whose handler fills the shared
 * goodsSlot and calls initGoodsValue to render it and make the buttons clickable. Until that
 * reply, only the exit button responds. Quantity editing is kept between 1 and 99, and the total
 * label shows the unit price times the quantity. Action buttons send a further request or open
 * another dialog, then dismiss this one.
 */
package com.quamerex.dragon.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.ExchangeSlot;
import com.quamerex.dragon.bean.GoodsSlot;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.gameguide.tools.GameGuideManager;
import com.quamerex.dragon.global.Config;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.ui.OnlyToast;
import com.quamerex.dragon.view.SelectGiftView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The int constants are the mode values stored in STATUS; they run from 0 to 10, and initValue has
 * a case for each of them.
 */
public class GoodsDialog extends DragonBaseDialog{
	
	/** 商城界面的物品-----1 **/
	public static final int GOLDSHOP = 0, SHELLSHOP = 1;

	/** 游戏伴侣栏（购买）的技能—----2 **/
	public static final int SHELL_SKILL = 4, GOLD_SKILL = 3;
	
	/** 游戏伴侣栏详细信息的物品，没有购买两个按钮—-----3 **/
	public static final int BAG = 2 ;

	/** 背包里的技能-----4 **/
	public static final int BAG_SKILL = 10;

	/** 兑换窗-----5 **/
	public static final int SHELL_EXCHANGE = 5;

	/** 背包材料-----6 **/
	public static final int BAG_MATERIAL = 6;

	/** 金元宝购买-----7 **/
	public static final int GOLD_BUY = 7;

	/** 查看-----8 **/
	public static final int SEE = 8;

	/** 抽奖-----9 **/
	public static final int PRIZE = 9;

	/** 点击物品栏 查看详细信息的dailog **/
	private ImageView head,bgImg;

	/**
	 * Background containers whose drawables are loaded in initUI and cleared again in dismiss.
	 */
	private LinearLayout headBg,infoBg;

	/**
	 * Detail labels filled by initGoodsValue from goodsSlot once the server reply arrives.
	 */
	private TextView name, type, levle, info, price, vipPrice;

	/**
	 * Up to three material cost labels for exchange mode: the per-unit counts and the counts
	 * multiplied by the quantity.
	 */
	private TextView exchangeText1, exchangeText2, exchangeText3,
			totalExchangeText1, totalExchangeText2, totalExchangeText3;

	/**
	 * Icons for the three exchange materials, plus the price and VIP price icons that the bag,
	 * exchange and shell modes hide.
	 */
	private ImageView exchangeImage1, exchangeImage2, exchangeImage3,
			totalExchangeImage1, totalExchangeImage2, totalExchangeImage3,
			priceImage, vipPriceImage;

	/**
	 * Quantity input. Its text is read again when a request is sent, so it must hold a valid count
	 * when buy is pressed.
	 */
	private EditText goodsNumber;

	private Button goodsDecreaseBtn, goodsIncreaseBtn;

	/**
	 * exitBtn only dismisses. giftBtn and buyBtn change label and handler per mode.
	 */
	private Button exitBtn, giftBtn, buyBtn;

	/**
	 * totalPrices shows unit price times quantity; numberTv is only shown in exchange mode, with
	 * the output count.
	 */
	private TextView totalPrices, totalPrices_title, numberTv;
	
	/** 状态标签 **/
	/** 点击条目，根据类型执行不同指令，STATUS即为标识**/
	private int STATUS; 
	/** 添加背包时需要背包的标识id **/
	private long id;
	/** 物品编号 **/
	private String goodsCode;
	
	/** 物品的数量 **/
	private int number = 1;

	/** 物品最大单次购买数量 **/
	private int maxNum = 99;

	/** 物品最小单次购买数量 **/
	private int minNum = 1;

	/**
	 * Unit price used for totals. It stays 0 until initGoodsValue sets it to the normal or VIP
	 * price, so totals computed before the reply show 0.
	 */
	private int money;

	/**
	 * Shared role singleton. Its id is written into most requests, and its VIP level, level and
	 * vocation drive pricing and red highlighting.
	 */
	private RoleInf inf = RoleInf.getInstance();

	/**
	 * Filled field by field by whichever reply handler runs, then read by initGoodsValue,
	 * initExchange, totalMoney and the button handlers.
	 */
	private GoodsSlot goodsSlot = new GoodsSlot();

	private Context mContext;
	
	/**
	 * When set, the gold buy button sends the expansion request with this code instead of a plain
	 * purchase, and the gift button is hidden.
	 */
	private String bagCode = null;
	/**
	 * Call this before the dialog is first shown: initValue reads bagCode in onCreate to hide the
	 * gift button. The buy click reads it at click time.
	 */
	public void setBagCode(String bagCode) {
		this.bagCode = bagCode;
	}
	/** 享受 vip 价格的 vip 等级门槛 **/
	private final int vipPriceNum = 5;

	/**
	 * For modes keyed by a bag or exchange entry id. The id goes into the 4011, 4017, 4030, 4040
	 * and 4049 requests and into DiscardDialog; goodsCode stays null.
	 */
	public GoodsDialog(Context context, int type, long id) {
		super(context, R.style.GoodsDialog);
		mContext = context;
		this.STATUS = type;
		this.id = id;
	}
	
	/**
	 * For modes keyed by an item code, namely the shops, skills, SEE and PRIZE. id stays 0 here.
	 */
	public GoodsDialog(Context context, int type, String goodsCode) {
		super(context, R.style.GoodsDialog);
		mContext = context;
		this.STATUS = type;
		this.goodsCode = goodsCode;
	}
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bag_goods_buy_dialog);
		// Runs after setContentView, because init looks up the views of that layout.
		init();
	}

	/**
	 * Order matters: views must be found before fonts and mode setup touch them. Disabling the
	 * buttons last keeps them inert until initGoodsValue enables them after the server reply.
	 */
	private void init() {
		initUI();
		setTypeface();
		initValue();
		setClickable(false);
	}

	private void initUI() {
		bgImg = (ImageView) findViewById(R.id.bag_goods_buy_dialog_bg);
		// Backgrounds are fetched from ResourceManager keyed by this dialog's hashCode, and
		// dismiss removes them from the views afterwards.
		IBitmap bitmap = ResourceManager.getInstance().getBitmap("/swf/dialog_bg_590.swf", hashCode());
		Drawable drawable = bitmap.getBitmapDrawable();
		bgImg.setBackgroundDrawable(drawable);
		infoBg = (LinearLayout) findViewById(R.id.bag_goods_buy_dialog_info_bg);
		infoBg.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/grid_3.swf", hashCode()).getBitmapDrawable());
		head = (ImageView) findViewById(R.id.bag_goods_buy_dialog_head);
		headBg = (LinearLayout) findViewById(R.id.bag_goods_buy_dialog_bg_head);
		headBg.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/grid_4.swf", hashCode()).getBitmapDrawable());
		numberTv = (TextView) findViewById(R.id.bag_goods_buy_dialog_tv_number);
		priceImage = (ImageView) findViewById(R.id.bag_goods_buy_dialog_price_bg);
		price = (TextView) findViewById(R.id.bag_goods_buy_dialog_price);
		vipPriceImage = (ImageView) findViewById(R.id.bag_goods_buy_dialog_vipprice_bg);
		vipPrice = (TextView) findViewById(R.id.bag_goods_buy_dialog_vipprice);
		goodsNumber = (EditText) findViewById(R.id.bag_goods_buy_dialog_number);
		goodsDecreaseBtn = (Button) findViewById(R.id.bag_goods_buy_dialog_btn_decrease);
		goodsIncreaseBtn = (Button) findViewById(R.id.bag_goods_buy_dialog_btn_increase);
		totalPrices = (TextView) findViewById(R.id.bag_goods_buy_dialog_totalprice);
		totalPrices_title = (TextView) findViewById(R.id.bag_goods_buy_dialog_totalprice_title);

		name = (TextView) findViewById(R.id.bag_goods_bug_dialog_name);
		type = (TextView) findViewById(R.id.bag_goods_bug_dialog_type);
		levle = (TextView) findViewById(R.id.bag_goods_bug_dialog_levle);

		info = (TextView) findViewById(R.id.bag_goods_buy_dialog_info);

		exitBtn = (Button) findViewById(R.id.bag_goods_buy_dialog_btn_exit);
		giftBtn = (Button) findViewById(R.id.bag_goods_buy_dialog_btn_gift);
		// Registers the gift button's id in Config.ClickAbleViewNames under the text of its
		// resource name.
		Config.ClickAbleViewNames.put("R.id.bag_goods_buy_dialog_btn_gift", R.id.bag_goods_buy_dialog_btn_gift);
		buyBtn = (Button) findViewById(R.id.bag_goods_buy_dialog_btn_buy);

		exchangeImage1 = (ImageView) findViewById(R.id.bag_goods_buy_dialog_image_exchange1);
		exchangeImage2 = (ImageView) findViewById(R.id.bag_goods_buy_dialog_image_exchange2);
		exchangeImage3 = (ImageView) findViewById(R.id.bag_goods_buy_dialog_image_exchange3);

		exchangeText1 = (TextView) findViewById(R.id.bag_goods_buy_dialog_tv_exchange1);
		exchangeText2 = (TextView) findViewById(R.id.bag_goods_buy_dialog_tv_exchange2);
		exchangeText3 = (TextView) findViewById(R.id.bag_goods_buy_dialog_tv_exchange3);

		totalExchangeImage1 = (ImageView) findViewById(R.id.bag_goods_buy_dialog_image_total_exchange1);
		totalExchangeImage2 = (ImageView) findViewById(R.id.bag_goods_buy_dialog_image_total_exchange2);
		totalExchangeImage3 = (ImageView) findViewById(R.id.bag_goods_buy_dialog_image_total_exchange3);

		totalExchangeText1 = (TextView) findViewById(R.id.bag_goods_buy_dialog_tv_total_exchange1);
		totalExchangeText2 = (TextView) findViewById(R.id.bag_goods_buy_dialog_tv_total_exchange2);
		totalExchangeText3 = (TextView) findViewById(R.id.bag_goods_buy_dialog_tv_total_exchange3);

		// Not covered by setClickable, so the dialog can be closed while waiting for the server.
		exitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// On the BACK key, commits the typed quantity. Digits from 1 to 99 become number; above 99
		// the field is reset to 99 and below 1 to 1, each with a short toast; blank or non-digit
		// text resets to 1. Example: "150" shows 99 and a total of money times 99. Returning false
		// lets the key event continue to the dialog's own handling.
		goodsNumber.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					String et = goodsNumber.getText().toString();
					if (!et.trim().equals("") && isNumeric(et)) {
						int num = Integer.parseInt(et);
						if (num > 0 && num < 100) {
							number = num;
							totalPrices.setText(money * number + "");
							totalMoney(number);
						} else if (num > 99) {
							goodsNumber.setText(maxNum + "");
							totalPrices.setText(money * maxNum + "");
							Toast.makeText(getContext(), "购买数量不超过99", 0).show();
							totalMoney(maxNum);
						} else if (num < 1) {
							goodsNumber.setText(minNum + "");
							totalPrices.setText(money * minNum + "");
							Toast.makeText(getContext(), "购买数量不可为0", 0).show();
							totalMoney(minNum);
						}

					} else {
						goodsNumber.setText(minNum + "");
						totalPrices.setText(money * minNum + "");
						Toast.makeText(getContext(), "购买数量不可为空", 0).show();
						totalMoney(minNum);
					}
				}
				return false;
			}
		});

		// Recomputes the totals on every edit without changing number or clamping the text. Empty
		// text counts as 1, and text that Integer.parseInt rejects counts as 99. Example: money 20
		// and text "3" show 60. Every setText on the field elsewhere also runs this watcher.
		goodsNumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {

				if (goodsNumber.getText().toString() != null
						&& !goodsNumber.getText().toString().equals("")) {
					int num;
					try {
						num = Integer.parseInt(goodsNumber.getText()
								.toString());
					} catch (NumberFormatException e) {
						num = maxNum;
					}
					totalPrices.setText(money * num + "");
					totalMoney(num);
				} else {
					totalPrices.setText(money * minNum + "");
					totalMoney(minNum);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
		// Same validation as the BACK key handler, run when the keyboard's action key is pressed.
		// Returning false leaves the default editor action in place.
		goodsNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			// 输入完毕后按确定的监听
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				String et = goodsNumber.getText().toString();
				if (!et.trim().equals("") && isNumeric(et)) {
					int num = Integer.parseInt(et);
					if (num > 0 && num < 100) {
						number = num;
						totalPrices.setText(money * number + "");
						totalMoney(number);
					} else if (num > 99) {
						goodsNumber.setText(maxNum + "");
						totalPrices.setText(money * maxNum + "");
						Toast.makeText(getContext(), "购买数量不超过99", 0).show();
						totalMoney(maxNum);
					} else if (num < 1) {
						goodsNumber.setText(minNum + "");
						totalPrices.setText(money * minNum + "");
						Toast.makeText(getContext(), "购买数量不可为0", 0).show();
						totalMoney(minNum);
					}

				} else {
					goodsNumber.setText(minNum + "");
					totalPrices.setText(money * minNum + "");
					Toast.makeText(getContext(), "购买数量不可为空", 0).show();
					totalMoney(minNum);
				}
				return false;
			}

		});

		// Reads the field, treating blank as 1, and steps down by one unless already at 1. At 1 it
		// shows a toast and rewrites 1. Example: field "3", price 20, no VIP price gives number 2
		// and total 40. The setText triggers the watcher first; the total written at the end
		// replaces its value.
		goodsDecreaseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MP3PlayerManager.playMusic(mContext, false, 2);
				String et = goodsNumber.getText().toString();
				number = et.trim().equals("") ? minNum : Integer.parseInt(et);
				if (number <= minNum) {
					OnlyToast.getToast(mContext, "物品数量最少为1").show();
					number = minNum;
					goodsNumber.setText(number + "");
					totalMoney(number);
				} else {
					number = number - 1;
					goodsNumber.setText(number + "");
					int p = number * goodsSlot.getPrice();
					// The plus and minus buttons switch to the VIP price for isVip above vipPriceNum, in
					// GOLDSHOP, GOLD_SKILL and GOLD_BUY. Example: VIP price 18 and number 2 gives
					// 36.
					if ((STATUS == GOLDSHOP || STATUS == GOLD_SKILL || STATUS == GOLD_BUY)
							&& inf.getIsVip() > vipPriceNum) {
						p = number * goodsSlot.getVipPrice();
					}
					// Only in exchange mode are the material totals recomputed here with the new
					// count.
					if (STATUS == SHELL_EXCHANGE) {
						totalMoney(number);
					}
					totalPrices.setText(p + "");
				}
			}
		});

		// Mirror of the decrease button with the upper bound 99. Example: field "99" shows a toast
		// and stays 99. Field "5" with price 20 becomes 6 and a total of 120.
		goodsIncreaseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MP3PlayerManager.playMusic(mContext, false, 2);
				String et = goodsNumber.getText().toString();
				number = et.trim().equals("") ? minNum : Integer.parseInt(et);
				if (number >= maxNum) {
					OnlyToast.getToast(mContext, "物品数量最多为99").show();

					number = maxNum;
					goodsNumber.setText(number + "");
					totalMoney(number);
				} else {
					number = number + 1;
					goodsNumber.setText(number + "");
					int p = number * goodsSlot.getPrice();
					if ((STATUS == GOLDSHOP || STATUS == GOLD_SKILL || STATUS == GOLD_BUY)
							&& inf.getIsVip() > vipPriceNum) {
						p = number * goodsSlot.getVipPrice();
					}
					if (STATUS == SHELL_EXCHANGE) {
						totalMoney(number);
					}
					totalPrices.setText(p + "");
				}
			}
		});

	}

	/**
	 * Applies the shared App.tf font to every text view, field and button of the dialog.
	 */
	private void setTypeface() {
		name.setTypeface(App.tf);
		type.setTypeface(App.tf);
		info.setTypeface(App.tf);
		levle.setTypeface(App.tf);

		numberTv.setTypeface(App.tf);
		price.setTypeface(App.tf);
		vipPrice.setTypeface(App.tf);

		exchangeText1.setTypeface(App.tf);
		exchangeText2.setTypeface(App.tf);
		exchangeText3.setTypeface(App.tf);
		totalExchangeText1.setTypeface(App.tf);
		totalExchangeText2.setTypeface(App.tf);
		totalExchangeText3.setTypeface(App.tf);

		goodsNumber.setTypeface(App.tf);
		goodsDecreaseBtn.setTypeface(App.tf);
		goodsIncreaseBtn.setTypeface(App.tf);
		totalPrices.setTypeface(App.tf);
		totalPrices_title.setTypeface(App.tf);
		exitBtn.setTypeface(App.tf);
		giftBtn.setTypeface(App.tf);
		buyBtn.setTypeface(App.tf);
	}

	/**
	 * Writes "X" plus each material's exchange count times num into the three total labels, by
	 * list position. Entries after the third are ignored, and an empty list changes nothing.
	 * Example: count 5 and num 3 give "X15".
	 */
	private void totalMoney(int num) {
		for (int i = 0; i < goodsSlot.getExchangeList().size(); i++) {
			switch (i) {
			case 0:
				totalExchangeText1.setText("X"
						+ (goodsSlot.getExchangeList().get(i)
								.getExchangeCount() * num));
				break;
			case 1:
				totalExchangeText2.setText("X"
						+ (goodsSlot.getExchangeList().get(i)
								.getExchangeCount() * num));
				break;
			case 2:
				totalExchangeText3.setText("X"
						+ (goodsSlot.getExchangeList().get(i)
								.getExchangeCount() * num));
				break;
			}
		}
	}

	/**
	 * Chooses the UI and the first request by STATUS. A value outside the listed cases sends no
	 * request and wires no buttons.
	 */
	private void initValue() {
		switch (STATUS) {
		// Requests item info with 4002, answered in handleGoodsInfo. The gift button is labelled
		// for gifting and the buy button for buying.
		case GOLDSHOP:
			giftBtn.setText("赠送");
			buyBtn.setText("购买");
			sendRequestGoldInfo();
			onGoldBuy();
			if(bagCode != null){
				giftBtn.setVisibility(View.INVISIBLE);
			}
			break;
		case SHELLSHOP:
			// Swaps the price icon and hides the VIP price and gift button. Request 4009 is
			// answered in handleGoodsInfoShell.
			priceImage.setImageResource(R.drawable.task_small_gold);
			vipPriceImage.setVisibility(View.INVISIBLE);
			vipPrice.setVisibility(View.INVISIBLE);
			giftBtn.setVisibility(View.INVISIBLE);
			buyBtn.setText("购买");
			sendRequestShellInfo();
			onShellBuy();
			break;
		// Read-only item view: quantity and prices are hidden, and the gift and buy buttons become
		// use and discard. Request 4017 with id is answered in handleBagGoods.
		case BAG:
			initOnly();
			initBag();
			giftBtn.setText("使用");
			buyBtn.setText("丢弃");
			onBag();
			sendRequeseBagGoodsInfo();
			break;
		// Shell-priced skill: same layout as SHELLSHOP, with request 4028 answered in
		// handleSkillInfo.
		case SHELL_SKILL:
			priceImage.setImageResource(R.drawable.task_small_gold);
			giftBtn.setVisibility(View.INVISIBLE);
			vipPriceImage.setVisibility(View.INVISIBLE);
			vipPrice.setVisibility(View.INVISIBLE);
			buyBtn.setText("购买");
			onShellBuy();
			sendRequestShellSkill();
			break;
		// Gold-priced skill with gift and buy buttons. Request 4026 is answered in
		// handleSkillGold.
		case GOLD_SKILL:
			giftBtn.setText("赠送");
			buyBtn.setText("购买");
			onGoldBuy();
			sendRequestSkillInfo();
			break;
		// Only the buy button is wired here. The exchange layout is applied in handleExchange
		// through initExchange after the 4011 reply.
		case SHELL_EXCHANGE:
			sendRequestExchangeInfo();
			onExchange();
			break;
		// Like BAG, but with no use button. Request 4030 is answered in handleBagSkillInfo.
		case BAG_SKILL:
			initOnly();
			initBag();
			giftBtn.setVisibility(View.GONE);
			buyBtn.setText("丢弃");
			onBag();
			sendRequeseBagSkillInfo();
			break;
		// Like BAG_SKILL in layout, but it uses the same 4017 request as BAG.
		case BAG_MATERIAL:
			initOnly();
			initBag();
			giftBtn.setVisibility(View.GONE);
			buyBtn.setText("丢弃");
			onBag();
			sendRequeseBagGoodsInfo();
			break;
		// Like GOLDSHOP, but the gift button is hidden in all cases.
		case GOLD_BUY:
			giftBtn.setVisibility(View.INVISIBLE);
			buyBtn.setText("购买");
			sendRequestGoldInfo();
			onGoldBuy();
			if(bagCode != null){
				giftBtn.setVisibility(View.INVISIBLE);
			}
			break;
		// Read-only view of a coded item using the gold shop's 4002 request. The buy button is
		// relabelled to confirm and only closes the dialog.
		case SEE:
			initBag();
			initOnly();
			giftBtn.setVisibility(View.INVISIBLE);
			buyBtn.setText("确定");
			sendRequestGoldInfo();
			buyBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			break;
		// Read-only prize view. Request 4034 is answered in handlePrize, and the confirm button
		// only closes the dialog.
		case PRIZE:
			initBag();
			initOnly();
			giftBtn.setVisibility(View.INVISIBLE);
			buyBtn.setText("确定");
			sendRequestPrize();
			buyBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			break;
			
		}
	}

	/**
	 * Hides the quantity picker and total for modes that act on a single entry.
	 */
	private void initOnly() {
		goodsDecreaseBtn.setVisibility(View.INVISIBLE);
		goodsNumber.setVisibility(View.INVISIBLE);
		goodsIncreaseBtn.setVisibility(View.INVISIBLE);
		totalPrices.setVisibility(View.INVISIBLE);
		totalPrices_title.setVisibility(View.INVISIBLE);
	}

	/**
	 * Icons are removed with GONE, while the price texts stay INVISIBLE and keep their layout
	 * space.
	 */
	private void initBag() {
		priceImage.setVisibility(View.GONE);
		price.setVisibility(View.INVISIBLE);
		vipPriceImage.setVisibility(View.GONE);
		vipPrice.setVisibility(View.INVISIBLE);
		totalPrices.setVisibility(View.INVISIBLE);
		totalPrices_title.setVisibility(View.INVISIBLE);
	}

	/**
	 * The use button branches on the item type from the reply. The horn type opens HornInputDialog
	 * with the goods id and role name. The level gift box type sends 4049. Any other type sends
	 * 4040. This dialog closes in every case.
	 */
	private void onBag() {
		giftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MP3PlayerManager.playMusic(mContext, false, 2);
				if (goodsSlot.getType().equalsIgnoreCase("喇叭")) {
					HornInputDialog dialog = new HornInputDialog(getContext());
					dialog.show();
					dialog.setId(goodsSlot.getGoodsId());
					dialog.setName(RoleInf.getInstance().getName());
				}else if(goodsSlot.getType().equalsIgnoreCase("等级礼包")){
					sendRequestBoxUse();
				} else{
					sendRequestGoodsUse();
				}
				dismiss();
			}
		});
		// Opens DiscardDialog for this bag entry, capped at the item count from the 4017 or 4030
		// reply.
		buyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MP3PlayerManager.playMusic(mContext, false, 2);
				DiscardDialog dialog = new DiscardDialog(mContext);
				dialog.show();
				dialog.setBagId(id);
				dialog.setMaxNum(goodsSlot.getNumber());
				dismiss();
			}
		});
	}

	/**
	 * The gift dialog gets the quantity read from the field when it is tapped, kept within minNum
	 * and maxNum.
	 */
	private void onGoldBuy() {
		// The slot's code is replaced with the code this dialog was opened with before goodsSlot
		// is passed to GiftDialog. Example: field "150" gives 99, and "0" gives 1.
		giftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MP3PlayerManager.playMusic(mContext, false, 2);
				goodsSlot.setGoodsCode(goodsCode);
				try {
					number = Math.max(minNum, Math.min(maxNum,
							Integer.parseInt(goodsNumber.getText().toString())));
				} catch (NumberFormatException e) {
					// An unreadable field keeps the last committed quantity.
				}
				GiftDialog dialog = new GiftDialog(mContext, goodsSlot, number);
				dialog.show();
				dismiss();
			}
		});

		// A non-empty, all-digit quantity from 1 to 99 sends 4003, or 4041 when bagCode is set,
		// then closes the dialog. Out-of-range digits reset the field to "1" with a toast, and
		// other text only shows the toast.
		buyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MP3PlayerManager.playMusic(mContext, false, 2);
				String et = goodsNumber.getText().toString();
				if (!et.trim().equals("") && isNumeric(et) && et != null) {
					int num = Integer.parseInt(et);
					if (num > 0 && num <= maxNum) {
						if(bagCode == null){
							sendRequestGoldBuy();
						}else{
							sendRequestExpansion();
						}
						dismiss();
					} else {
						goodsNumber.setText("1");
						Toast.makeText(getContext(), "请输入正确数量", 0).show();
					}
				} else {
					Toast.makeText(getContext(), "请输入正确数量", 0).show();
				}

			}
		});
	}

	/**
	 * Same quantity check as the gold buy button, sending the exchange request 4014 on success.
	 */
	private void onExchange() {

		buyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MP3PlayerManager.playMusic(mContext, false, 2);
				String et = goodsNumber.getText().toString();
				if (!et.trim().equals("") && isNumeric(et) && et != null) {
					int num = Integer.parseInt(et);
					if (num > 0 && num <= maxNum) {
						sendRequestBuyExchange();
						dismiss();
					} else {
						goodsNumber.setText("1");
						Toast.makeText(getContext(), "请输入正确数量", 0).show();
					}
				} else {
					Toast.makeText(getContext(), "请输入正确数量", 0).show();
				}

			}
		});

	}

	/**
	 * In shell modes the gift button is hidden, and its listener does nothing.
	 */
	private void onShellBuy() {

		giftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		// Same quantity check as the gold buy button, sending the shell purchase 4012.
		buyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MP3PlayerManager.playMusic(mContext, false, 2);
				String et = goodsNumber.getText().toString();
				if (!et.trim().equals("") && isNumeric(et) && et != null) {
					int num = Integer.parseInt(et);
					if (num > 0 && num <= maxNum) {
						sendRequestBuyGoods();
						dismiss();
					} else {
						goodsNumber.setText("1");
						Toast.makeText(getContext(), "请输入正确数量", 0).show();
					}
				} else {
					Toast.makeText(getContext(), "请输入正确数量", 0).show();
				}

			}
		});
	}

	/** 判断字符串是否只有数字----字符串转换成数字之前判断**/
	public static boolean isNumeric(String str) {
		// matches() requires the whole string to be digits, so signs, spaces and letters fail;
		// callers test for blank text separately before this.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	/**
	 * Reply 4002 is routed by handleCommand to handleGoodsInfo.
	 */
	private void sendRequestGoldInfo() {
		ClientCommand cc = new ClientCommand((short) 4002);
		cc.writeString(goodsCode);
		cc.submit(mContext, true);
	}

	/**
	 * Sends role id and item code. Reply 4026 goes to handleSkillGold.
	 */
	private void sendRequestSkillInfo() {
		ClientCommand cc = new ClientCommand((short) 4026);
		cc.writeLong(inf.getId());
		cc.writeString(goodsCode);
		cc.submit(mContext, true);
	}

	/**
	 * Writes the field's quantity as parsed at send time, so callers validate the field first.
	 */
	private void sendRequestGoldBuy() {
		ClientCommand cc = new ClientCommand((short) 4003);
		cc.writeLong(inf.getId());
		cc.writeString(goodsCode);
		cc.writeInt(Integer.parseInt(goodsNumber.getText().toString()));
		cc.submit(mContext, true);
	}

	/**
	 * Reply 4009 goes to handleGoodsInfoShell.
	 */
	private void sendRequestShellInfo() {
		ClientCommand cc = new ClientCommand((short) 4009);
		cc.writeString(goodsCode);
		cc.submit(mContext, true);
	}

	/**
	 * Sends role id and the exchange entry id. Reply 4011 goes to handleExchange.
	 */
	private void sendRequestExchangeInfo() {
		ClientCommand cc = new ClientCommand((short) 4011);
		cc.writeLong(inf.getId());
		cc.writeLong(id);
		cc.submit(mContext, true);
	}

	/**
	 * Reply 4028 goes to handleSkillInfo.
	 */
	private void sendRequestShellSkill() {
		ClientCommand cc = new ClientCommand((short) 4028);
		cc.writeLong(inf.getId());
		cc.writeString(goodsCode);
		cc.submit(mContext, true);
	}

	/**
	 * Field order is role id, item code, quantity.
	 */
	private void sendRequestBuyGoods() {
		ClientCommand cc = new ClientCommand((short) 4012);
		cc.writeLong(inf.getId());
		cc.writeString(goodsCode);
		cc.writeInt(Integer.parseInt(goodsNumber.getText().toString()));
		cc.submit(mContext, true);
	}

	/**
	 * Field order is role id, exchange entry id, quantity.
	 */
	private void sendRequestBuyExchange() {
		ClientCommand cc = new ClientCommand((short) 4014);
		cc.writeLong(inf.getId());
		cc.writeLong(id);
		cc.writeInt(Integer.parseInt(goodsNumber.getText().toString()));
		cc.submit(mContext, true);
	}

	/**
	 * Only the bag entry id is sent. Reply 4017 goes to handleBagGoods.
	 */
	private void sendRequeseBagGoodsInfo() {
		ClientCommand cc = new ClientCommand((short) 4017);
		cc.writeLong(id);
		cc.submit(mContext, true);
	}

	/**
	 * Reply 4030 goes to handleBagSkillInfo.
	 */
	private void sendRequeseBagSkillInfo() {
		ClientCommand cc = new ClientCommand((short) 4030);
		cc.writeLong(id);
		cc.submit(mContext, true);
	}

	/** 请求抽奖的信息 上个界面传来了物品编号直接去得信息 **/
	private void sendRequestPrize() {
		// Reply 4034 goes to handlePrize.
		ClientCommand cc = new ClientCommand((short) 4034);
		cc.writeString(goodsCode);
		cc.submit(mContext, true);
	}
	/** 请求扩容 **/
	private void sendRequestExpansion(){
		// Field order is role id, item code, quantity, bagCode. handleCommand has no case for this
		// id.
		ClientCommand cc = new ClientCommand((short) 4041);
		cc.writeLong(inf.getId());
		cc.writeString(goodsCode);
		cc.writeInt(Integer.parseInt(goodsNumber.getText().toString()));
		cc.writeString(bagCode);
		cc.submit(mContext, true);
	}
	/** 请求使用背包物品 **/
	private void sendRequestGoodsUse(){
		// Role id and bag entry id. Any reply with this id falls through handleCommand to the base
		// class.
		ClientCommand cc = new ClientCommand((short) 4040);
		cc.writeLong(inf.getId());
		cc.writeLong(id);
		cc.submit(mContext, true);
	}
	/** 请求在背包里打开礼包 **/
	private void sendRequestBoxUse(){
		// Same fields as the use request. A reply also falls through to the base class.
		ClientCommand cc = new ClientCommand((short) 4049);
		cc.writeLong(inf.getId());
		cc.writeLong(id);
		cc.submit(mContext, true);
	}
	
	@Override
	public boolean handleCommand(ServerCommand sc) {
		// Each id listed here is answered by a request sent from this dialog and is consumed with
		// true. Other ids, including the purchase and use replies, go to DragonBaseDialog.
		switch (sc.cmdId()) {
		case 4002:
			handleGoodsInfo(sc);
			return true;
		case 4009:
			handleGoodsInfoShell(sc);
			return true;
		case 4017:
			handleBagGoods(sc);
			return true;
		case 4026:
			handleSkillGold(sc);
			return true;
		case 4028:
			handleSkillInfo(sc);
			return true;
		case 4011:
			handleExchange(sc);
			return true;
		case 4030:
			handleBagSkillInfo(sc);
			return true;
		case 4034:
			handlePrize(sc);
			return true;
		default:
			break;
		}

		return super.handleCommand(sc);
	}

	/**
	 * Each reply starts with a status byte. With 0, the name, description, icon address and type
	 * follow in that order, and the goodsCode stored is this dialog's own. With 1, an error code
	 * and message are read and nothing else changes, so the buttons stay unclickable.
	 */
	private void handlePrize(ServerCommand sc) {
		byte code = sc.readByte();
		if (code == 0) {
			String goodsName = sc.readString();
			String dis = sc.readString();
			String iconUrl = sc.readString();
			String type = sc.readString();

			goodsSlot.setGoodsName(goodsName);
			goodsSlot.setDis(dis);
			goodsSlot.setIconUrl(iconUrl);
			goodsSlot.setType(type);
			goodsSlot.setGoodsCode(goodsCode);
			initGoodsValue();
		} else if (code == 1) {
			short error = sc.readShort();
			String message = sc.readString();
		}
	}
	
	/**
	 * Shows a PersonalInfoDialog with a success text for status 0 or the server message for status
	 * 1, and closes this dialog.
	 */
	private void handleDialog(ServerCommand sc){
		byte code = sc.readByte();
		String message = null;
		if(code == 0){
			message = "购买成功";
		}else if(code == 1){
			short error = sc.readShort();
			message = sc.readString();
		}
		final PersonalInfoDialog personalDialog = new PersonalInfoDialog(
				mContext);
		personalDialog.show();
		personalDialog.setButtonTxt("确定");
		personalDialog.setContentText(message);
		personalDialog.setClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				personalDialog.dismiss();
			}
		});
		dismiss();
	}

	/**
	 * Reads name, description, icon, type, vocation, level and count, then renders them. The
	 * stored code is this dialog's goodsCode, which the id constructor leaves null.
	 */
	private void handleBagSkillInfo(ServerCommand sc) {
		byte error = sc.readByte();
		if (error == 0) {
			String goodsName = sc.readString();
			String dis = sc.readString();
			String iconUrl = sc.readString();
			String type = sc.readString();
			short vocation = sc.readShort();
			short level = sc.readShort();
			int number = sc.readInt();

			goodsSlot.setGoodsCode(goodsCode);
			goodsSlot.setGoodsName(goodsName);
			goodsSlot.setDis(dis);
			goodsSlot.setIconUrl(iconUrl);
			goodsSlot.setType(type);
			goodsSlot.setNumber(number);
			goodsSlot.setVocation(vocation);
			goodsSlot.setLevel(level);

			initGoodsValue();
		} else if (error == 1) {
			short errorCode = sc.readShort();
			String message = sc.readString();
		}

	}

	/**
	 * After the item fields comes a short count of materials, each with an icon address and a
	 * short count. Example: count 2 yields a list of two ExchangeSlot entries. A status of 1
	 * closes the dialog.
	 */
	private void handleExchange(ServerCommand sc) {
		byte error = sc.readByte();
		if (error == 0) {
			// 物品信息
			String goodsName = sc.readString();
			String dis = sc.readString();
			String iconUrl = sc.readString();
			String type = sc.readString();
			short exchangeNum = sc.readShort();
			// 材料的信息
			short num = sc.readShort();
			List<ExchangeSlot> elist = new ArrayList<ExchangeSlot>();
			for (short j = 0; j < num; j++) {
				ExchangeSlot exchangeSlot = new ExchangeSlot();
				String url = sc.readString();
				short exchangeCount = sc.readShort();
				System.out.println(url+","+exchangeCount);
				exchangeSlot.setExchangeUrl(url);
				exchangeSlot.setExchangeCount(exchangeCount);
				elist.add(exchangeSlot);
			}

			goodsSlot.setGoodsCode(goodsCode);
			goodsSlot.setGoodsName(goodsName);
			goodsSlot.setDis(dis);
			goodsSlot.setIconUrl(iconUrl);
			goodsSlot.setType(type);
			goodsSlot.setNumber(exchangeNum);
			goodsSlot.setExchangeList(elist);

			// initGoodsValue runs first because initExchange then overrides its price text,
			// visibility and button labels for exchange mode.
			initGoodsValue();
			initExchange();

		} else if (error == 1) {
			short errorCode = sc.readShort();
			String message = sc.readString();
			dismiss();
		}
	}

	/**
	 * The local goodsCode shadows the field, so the reply's code goes into goodsSlot while
	 * requests keep using the code passed to the constructor.
	 */
	private void handleGoodsInfo(ServerCommand sc) {
		byte error = sc.readByte();
		if (error == 0) {
			String goodsCode = sc.readString();
			String goodsName = sc.readString();
			String dis = sc.readString();
			String iconUrl = sc.readString();
			String type = sc.readString();
			int price = sc.readInt();
			int vipPrice = sc.readInt();
			String moneyType = sc.readString();

			goodsSlot.setGoodsCode(goodsCode);
			goodsSlot.setGoodsName(goodsName);
			goodsSlot.setDis(dis);
			goodsSlot.setIconUrl(iconUrl);
			goodsSlot.setType(type);
			goodsSlot.setPrice(price);
			goodsSlot.setVipPrice(vipPrice);
			goodsSlot.setMoneyType(moneyType);

			initGoodsValue();

		} else if (error == 1) {
			short errorCode = sc.readShort();
			String message = sc.readString();
		}
	}

	/**
	 * Same layout as the gold reply but without a VIP price, so the slot's VIP price keeps
	 * whatever it held.
	 */
	private void handleGoodsInfoShell(ServerCommand sc) {
		byte error = sc.readByte();
		if (error == 0) {
			String goodsCode = sc.readString();
			String goodsName = sc.readString();
			String dis = sc.readString();
			String iconUrl = sc.readString();
			String type = sc.readString();
			int price = sc.readInt();
			String moneyType = sc.readString();

			goodsSlot.setGoodsCode(goodsCode);
			goodsSlot.setGoodsName(goodsName);
			goodsSlot.setDis(dis);
			goodsSlot.setIconUrl(iconUrl);
			goodsSlot.setType(type);
			goodsSlot.setPrice(price);
			goodsSlot.setMoneyType(moneyType);

			initGoodsValue();

		} else if (error == 1) {
			short errorCode = sc.readShort();
			String message = sc.readString();
		}
	}

	/**
	 * goodsId feeds the horn dialog, number caps DiscardDialog, and a use byte of 1 hides the use
	 * button in initGoodsValue.
	 */
	private void handleBagGoods(ServerCommand sc) {
		byte error = sc.readByte();

		if (error == 0) {
			// 物品信息
			String goodsCode = sc.readString();
			String goodsName = sc.readString();
			String dis = sc.readString();
			String iconUrl = sc.readString();
			String type = sc.readString();
			long goodsId = sc.readLong();
			int number = sc.readInt();
			byte use = sc.readByte();

			goodsSlot.setGoodsCode(goodsCode);
			goodsSlot.setGoodsName(goodsName);
			goodsSlot.setDis(dis);
			goodsSlot.setIconUrl(iconUrl);
			goodsSlot.setType(type);
			goodsSlot.setGoodsId(goodsId);
			goodsSlot.setNumber(number);
			goodsSlot.setUse(use);

			initGoodsValue();

		} else if (error == 1) {
			short errorCode = sc.readShort();
			String message = sc.readString();
		}

	}

	/**
	 * Reads the same field order as handleBagSkillInfo and stores the same values.
	 */
	@SuppressWarnings("unused")
	private void handleBagSkill(ServerCommand sc) {
		byte error = sc.readByte();
		if (error == 0) {
			String goodsName = sc.readString();
			String dis = sc.readString();
			String iconUrl = sc.readString();
			String type = sc.readString();
			short vocation = sc.readShort();
			short level = sc.readShort();
			int number = sc.readInt();

			goodsSlot.setGoodsCode(goodsCode);
			goodsSlot.setGoodsName(goodsName);
			goodsSlot.setDis(dis);
			goodsSlot.setIconUrl(iconUrl);
			goodsSlot.setType(type);
			goodsSlot.setVocation(vocation);
			goodsSlot.setLevel(level);
			goodsSlot.setNumber(number);

			initGoodsValue();
		} else if (error == 1) {
			short errorCode = sc.readShort();
			String message = sc.readString();
		}

	}

	/**
	 * Reads a skill with both prices and the vocation and level limits. A blank icon address is
	 * replaced by a fixed default image address before it is stored.
	 */
	private void handleSkillGold(ServerCommand sc) {
		byte code = sc.readByte();
		if (code == 0) {
			String goodsCode = sc.readString();
			String goodsName = sc.readString();
			String dis = sc.readString();
			String iconUrl = sc.readString();
			
			iconUrl = iconUrl.equalsIgnoreCase("") ? "http://203.0.113.24:8221/game_res/dragon/images/con_default.png" : iconUrl;

			String type = sc.readString();
			int price = sc.readInt();
			int vipPrice = sc.readInt();
			String moneyType = sc.readString();
			short vocation = sc.readShort();
			short level = sc.readShort();

			goodsSlot.setGoodsCode(goodsCode);
			goodsSlot.setGoodsName(goodsName);
			goodsSlot.setDis(dis);
			goodsSlot.setIconUrl(iconUrl);
			goodsSlot.setType(type);
			goodsSlot.setPrice(price);
			goodsSlot.setVipPrice(vipPrice);
			goodsSlot.setMoneyType(moneyType);
			goodsSlot.setVocation(vocation);
			goodsSlot.setLevel(level);

			initGoodsValue();

		} else if (code == 1) {
			short errorCode = sc.readShort();
			String message = sc.readString();
		}
	}

	/**
	 * Same as handleSkillGold without the VIP price.
	 */
	private void handleSkillInfo(ServerCommand sc) {
		byte code = sc.readByte();
		if (code == 0) {
			String goodsCode = sc.readString();
			String goodsName = sc.readString();
			String dis = sc.readString();
			String iconUrl = sc.readString();
			
			iconUrl = iconUrl.equalsIgnoreCase("") ? "http://203.0.113.24:8221/game_res/dragon/images/con_default.png" : iconUrl;

			String type = sc.readString();
			int price = sc.readInt();
			String moneyType = sc.readString();
			short vocation = sc.readShort();
			short level = sc.readShort();

			goodsSlot.setGoodsCode(goodsCode);
			goodsSlot.setGoodsName(goodsName);
			goodsSlot.setDis(dis);
			goodsSlot.setIconUrl(iconUrl);
			goodsSlot.setType(type);
			goodsSlot.setPrice(price);
			goodsSlot.setMoneyType(moneyType);
			goodsSlot.setVocation(vocation);
			goodsSlot.setLevel(level);

			initGoodsValue();

		} else if (code == 1) {
			short errorCode = sc.readShort();
			String message = sc.readString();
		}
	}

	/**
	 * Item codes longer than 10 characters get a golden name. Types "10", "20" and "30" are shown
	 * as weapon, armour and accessory. For the skill scroll type, vocation 10 or 20 becomes a
	 * class label, and level or class text turns red when above the role's level or different from
	 * its vocation. Any other type is shown as received.
	 */
	private void initGoodsValue() {
		if(goodsSlot.getGoodsCode() != null && goodsSlot.getGoodsCode().length() > 10){
			name.setTextColor(mContext.getResources().getColor(R.color.golden_yellow));
		}
		name.setText(goodsSlot.getGoodsName());

		if (goodsSlot.getType().equalsIgnoreCase("10")) {
			type.setText("武器");
		} else if (goodsSlot.getType().equalsIgnoreCase("20")) {
			type.setText("盔甲");
		} else if (goodsSlot.getType().equalsIgnoreCase("30")) {
			type.setText("饰品");
		} else if (goodsSlot.getType().equalsIgnoreCase("技能卷轴")) {
			if (goodsSlot.getVocation() == 10) {
				type.setText("职业：战士");
			} else if (goodsSlot.getVocation() == 20) {
				type.setText("职业：刺客");
			}
			levle.setText("等级限定" + goodsSlot.getLevel());
			levle.setVisibility(View.VISIBLE);
			type.setVisibility(View.VISIBLE);
			// 等级或职业与角色不符时标红
			if (goodsSlot.getLevel() > inf.getLevel()) {
				levle.setTextColor(mContext.getResources().getColor(R.color.red_goods));
			}
			if (goodsSlot.getVocation() != inf.getVocation()) {
				type.setTextColor(mContext.getResources().getColor(R.color.red_goods));
			}
		} else {
			type.setText(goodsSlot.getType());
		}

		price.setText(goodsSlot.getPrice() + "");
		vipPrice.setText(goodsSlot.getVipPrice() + "");
		info.setText(goodsSlot.getDis());
		if (goodsSlot.getIcon() != null) {
			head.setImageBitmap(goodsSlot.getIcon().getBitmap());
		}
		// Rewrites the quantity, which fires the watcher while money still holds its old value.
		// The total written below replaces that value.
		goodsNumber.setText(number + "");
		
		if(goodsSlot.getUse() == 1){
			giftBtn.setVisibility(View.INVISIBLE);
		}
		// Example: VIP level 6 with price 20 and VIP price 18 gives money 18. VIP level 5 keeps
		// 20.
		money = goodsSlot.getPrice();
		if ((STATUS == GOLDSHOP || STATUS == GOLD_SKILL || STATUS == GOLD_BUY)
				&& inf.getIsVip() > vipPriceNum) {
			money = goodsSlot.getVipPrice();

		}
		// Shows one unit's price, matching the default quantity of 1.
		totalPrices.setText(money + "");

		// In BAG mode only, both box types relabel the use button as open, and the level gift box
		// also removes the discard button.
		if (goodsSlot.getType().equalsIgnoreCase("魔盒") && STATUS == BAG) {
			giftBtn.setText("开启");
		}else if(goodsSlot.getType().equalsIgnoreCase("等级礼包") && STATUS == BAG){
			giftBtn.setText("开启");
			buyBtn.setVisibility(View.GONE);
		}
		// Buttons become usable only after a reply has been rendered. The game guide is then
		// advanced one step.
		setClickable(true);
		
		/** 游戏引导 功能 **/
		GameGuideManager.getInstance().move2NextStep();
	}

	/** 兑换需要的信息 **/
	private void initExchange() {
		// Hides prices, total and gift, shows the output count, and relabels the price text as a
		// unit-price caption. For each of the first three materials, the per-unit and total labels
		// both start at its count, the total for quantity 1. Example: count 5 shows "X5" twice.
		priceImage.setVisibility(View.GONE);
		price.setText("单价：");
		vipPriceImage.setVisibility(View.GONE);
		vipPrice.setVisibility(View.GONE);
		totalPrices.setVisibility(View.GONE);
		giftBtn.setVisibility(View.GONE);
		numberTv.setVisibility(View.VISIBLE);
		numberTv.setText("X" + goodsSlot.getNumber());
		buyBtn.setText("兑换");
		for (int i = 0; i < goodsSlot.getExchangeList().size(); i++) {
			switch (i) {
			case 0:
				exchangeImage1.setVisibility(View.VISIBLE);
				exchangeText1.setVisibility(View.VISIBLE);
				totalExchangeImage1.setVisibility(View.VISIBLE);
				totalExchangeText1.setVisibility(View.VISIBLE);

				exchangeImage1.setImageBitmap(goodsSlot.getExchangeList()
						.get(i).getExchangeIcon().getBitmap());
				exchangeText1.setText("X"
						+ goodsSlot.getExchangeList().get(i).getExchangeCount());
				totalExchangeImage1.setImageBitmap(goodsSlot.getExchangeList()
						.get(i).getExchangeIcon().getBitmap());
				totalExchangeText1.setText("X"
						+ goodsSlot.getExchangeList().get(i).getExchangeCount());
				break;
			case 1:
				exchangeImage2.setVisibility(View.VISIBLE);
				exchangeText2.setVisibility(View.VISIBLE);
				totalExchangeImage2.setVisibility(View.VISIBLE);
				totalExchangeText2.setVisibility(View.VISIBLE);

				exchangeImage2.setImageBitmap(goodsSlot.getExchangeList()
						.get(i).getExchangeIcon().getBitmap());
				exchangeText2.setText("X"
						+ goodsSlot.getExchangeList().get(i).getExchangeCount());
				totalExchangeImage2.setImageBitmap(goodsSlot.getExchangeList()
						.get(i).getExchangeIcon().getBitmap());
				totalExchangeText2.setText("X"
						+ goodsSlot.getExchangeList().get(i).getExchangeCount());
				break;
			case 2:
				exchangeImage3.setVisibility(View.VISIBLE);
				exchangeText3.setVisibility(View.VISIBLE);
				totalExchangeImage3.setVisibility(View.VISIBLE);
				totalExchangeText3.setVisibility(View.VISIBLE);

				exchangeImage3.setImageBitmap(goodsSlot.getExchangeList()
						.get(i).getExchangeIcon().getBitmap());
				exchangeText3.setText("X"
						+ goodsSlot.getExchangeList().get(i).getExchangeCount());
				totalExchangeImage3.setImageBitmap(goodsSlot.getExchangeList()
						.get(i).getExchangeIcon().getBitmap());
				totalExchangeText3.setText("X"
						+ goodsSlot.getExchangeList().get(i).getExchangeCount());
				break;
			}
		}
	}
	
	/**
	 * Toggles the action buttons, quantity field and stepper buttons together. The exit button is
	 * left out.
	 */
	private void setClickable(boolean btn){
		giftBtn.setClickable(btn);
		buyBtn.setClickable(btn);
		goodsNumber.setClickable(btn);
		goodsDecreaseBtn.setClickable(btn);
		goodsIncreaseBtn.setClickable(btn);
	}

	/**
	 * After the base dismiss, the three background drawables set in initUI are removed from their
	 * views, and SelectGiftView.cardDitailCanBeTouch is set back to true.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		bgImg.setBackgroundDrawable(null);
		infoBg.setBackgroundDrawable(null);
		headBg.setBackgroundDrawable(null);
		SelectGiftView.cardDitailCanBeTouch = true;
	}
}
