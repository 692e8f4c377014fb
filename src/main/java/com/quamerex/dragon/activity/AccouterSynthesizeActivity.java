/*
 * Runs an equipment synthesis screen: a tab picks weapons, armor or ornaments, requestList asks
 * the server for a page of that category, and handleCommand turns each reply into list items, a
 * detail panel or a result dialog. Tapping a list item makes it mCurEquipView and requests its
 * details. That reply fills up to eight attribute rows, then setNeads fills five material slots,
 * the costs and the isEnough flags that the synthesize and supply buttons branch on. Synthesis
 * goes through an item-choice dialog whose result confirmItemChoice stores in shared members;
 * those members are read when the power-up dialog is dismissed and command 3152 is sent. Synthesis
 * results and a successful top-up call RequestDetails again so the panel reloads.
 */
package com.quamerex.dragon.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceLisenter;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.dialog.DiancishiHeGaojibaohuyaoDeShiyongDialog;
import com.quamerex.dragon.dialog.GoodsDialog;
import com.quamerex.dragon.dialog.NumenPowerUpDialog;
import com.quamerex.dragon.dialog.PersonalInfoDialog;
import com.quamerex.dragon.dialog.QianghuaHechengZuanshiBugouDialog;
import com.quamerex.dragon.gameguide.tools.GameGuideManager;
import com.quamerex.dragon.global.Config;
import com.quamerex.dragon.listener.OnHorizontalStateChangedListener;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.view.MyHorizontalScrollView;

public class AccouterSynthesizeActivity extends DragonBaseActivity {
	/**
	 * Label prefixes for the weapon detail reply, consumed in order by a running index; there are
	 * eleven labels but only eight attribute rows, so at most eight of them are shown.
	 */
	private static final String[] SYNTHESIZE_ATTRS_WEAPON = new String[] {
			"最小攻击：", "最大攻击：", "力量：", "伤害：", "幸运：", "生命：", "命中：", "敏捷：",
			"暴击率：", "连击率：", "暴击伤害：",
	};

	/**
	 * Armor labels, indexed directly by position in the 3054 handler in the order the reply
	 * carries them.
	 */
	private static final String[] SYNTHESIZE_ATTRS_ARMOR = new String[] {
			"防御力：", "体质：", "伤害减免：", "幸运：", "闪避：",
	};

	/**
	 * Ornament labels, consumed in order in the 3055 handler; ten labels share eight rows, so
	 * later ones are dropped once the rows fill.
	 */
	private static final String[] SYNTHESIZE_ATTRS_ORNAMENT = new String[] {
			"生命：", "攻击力：", "防御力：", "伤害：", "伤害减免：", "命中：", "连击率：",
			"暴击率：", "暴击伤害：", "闪避：",
	};

	private LayoutInflater mInflater;
	private LinearLayout mHScrollframe;
	/**
	 * The list item whose details fill the panel; null until an item is tapped and reset to null
	 * on tab change. Its id, type and fennudezuanshi feed the synthesis, supply and diamond
	 * requests.
	 */
	public AccouterSynthesizeEquipmentView mCurEquipView;
	private RelativeLayout mSynthesizeRelationFrame;
	private LinearLayout mBaseAttrFrame;

	private ImageView mIVSynthesizedAccouter;// 合成后的装备
	/**
	 * Eight attribute rows filled front to back by setAttr, so a hidden attribute leaves no gap.
	 */
	private TextView[] mTVArrayAttrs;
	/**
	 * Five material slots; the text shows held/required and each image's tag carries the code that
	 * the slot click parses.
	 */
	private TextView[] mTVArrayNeads;
	private ImageView[] mIVArrayNeads;

	private TextView mTVSuccessRate;// 成功率
	private TextView mTVNeadMoney;// 所需金币
	private TextView mTVNeadConsume;// 消耗灵力

	/**
	 * Base success rate from the detail reply in hundredths of a percent, e.g. 7550 shows as 75%;
	 * it is the rate sent when no stone is used.
	 */
	public short mCurSuccessRate;

	private Button synthesize_button;
	private Button synthesize_Supply;// 补全需要的材料
	/**
	 * False when spirit power, gold or any material falls short; decides between normal synthesis
	 * and the diamond offer.
	 */
	private boolean isEnough; // 是否足够材料
	/**
	 * False only when some material is short, ignoring gold and spirit; the supply button uses it
	 * to decide whether a top-up request is needed.
	 */
	private boolean isEnough2;

	/**
	 * Flag value written into the 3152 request for diamond synthesis and for stone use.
	 */
	private static final byte Synthesize = 1;
	private static final short mNumberPerPage = 30;
	TextView mCurrentTableTitle;
	/**
	 * Pages loaded so far for the current tab, counted up only on a successful list reply;
	 * mMaxPage holds the page count from the last reply.
	 */
	int mCurrentPage;
	int mMaxPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accouter_synthesize_layout);
		mInflater = LayoutInflater.from(this);

		mHScrollframe = (LinearLayout) findViewById(R.id.accouter_synthesize_lyt_hscrollframe);

		synthesize_button = (Button) findViewById(R.id.synthesize_button);
		synthesize_button.setTypeface(App.tf);
		synthesize_button.setOnClickListener(clickListener);

		synthesize_Supply = (Button) findViewById(R.id.synthesize_btn_Supply);
		// Registers the view id under its resource name in the shared Config.ClickAbleViewNames
		// map; the list frame, synthesize button and close button are registered the same way
		// further down.
		Config.ClickAbleViewNames.put("R.id.synthesize_btn_Supply",
				R.id.synthesize_btn_Supply);
		synthesize_Supply.setTypeface(App.tf);
		synthesize_Supply.setOnClickListener(clickListener);

		mBaseAttrFrame = (LinearLayout) findViewById(R.id.accouter_synthesize_property_base);
		mSynthesizeRelationFrame = (RelativeLayout) findViewById(R.id.accouter_synthesize_relation);

		// Only eight rows exist for attributes, which caps the detail panel however many fields a
		// reply carries.
		mTVArrayAttrs = new TextView[8];
		mTVArrayAttrs[0] = (TextView) findViewById(R.id.accouter_synthesize_tv_attr0);
		mTVArrayAttrs[1] = (TextView) findViewById(R.id.accouter_synthesize_tv_attr1);
		mTVArrayAttrs[2] = (TextView) findViewById(R.id.accouter_synthesize_tv_attr2);
		mTVArrayAttrs[3] = (TextView) findViewById(R.id.accouter_synthesize_tv_attr3);

		mTVArrayAttrs[4] = (TextView) findViewById(R.id.accouter_synthesize_tv_attr4);
		mTVArrayAttrs[5] = (TextView) findViewById(R.id.accouter_synthesize_tv_attr5);

		mTVArrayAttrs[6] = (TextView) findViewById(R.id.accouter_synthesize_tv_attr6);
		mTVArrayAttrs[7] = (TextView) findViewById(R.id.accouter_synthesize_tv_attr7);

		for (int i = 0; i < mTVArrayAttrs.length; i++) {
			mTVArrayAttrs[i].setTypeface(App.tf);
		}

		mTVArrayNeads = new TextView[5];
		mTVArrayNeads[0] = (TextView) findViewById(R.id.accouter_synthesize_requirement_01_text);
		mTVArrayNeads[1] = (TextView) findViewById(R.id.accouter_synthesize_requirement_02_text);
		mTVArrayNeads[2] = (TextView) findViewById(R.id.accouter_synthesize_requirement_03_text);
		mTVArrayNeads[3] = (TextView) findViewById(R.id.accouter_synthesize_requirement_04_text);
		mTVArrayNeads[4] = (TextView) findViewById(R.id.accouter_synthesize_requirement_05_text);
		for (int i = 0; i < mTVArrayNeads.length; i++) {
			mTVArrayNeads[i].setTypeface(App.tf);
		}

		mIVArrayNeads = new ImageView[5];
		mIVArrayNeads[0] = (ImageView) findViewById(R.id.accouter_synthesize_requirement_01_image);
		mIVArrayNeads[1] = (ImageView) findViewById(R.id.accouter_synthesize_requirement_02_image);
		mIVArrayNeads[2] = (ImageView) findViewById(R.id.accouter_synthesize_requirement_03_image);
		mIVArrayNeads[3] = (ImageView) findViewById(R.id.accouter_synthesize_requirement_04_image);
		mIVArrayNeads[4] = (ImageView) findViewById(R.id.accouter_synthesize_requirement_05_image);

		// All five slot images share the click listener, which reads each slot's tag to choose
		// between the not-purchasable notice and the goods dialog.
		mIVArrayNeads[0].setOnClickListener(clickListener);
		mIVArrayNeads[1].setOnClickListener(clickListener);
		mIVArrayNeads[2].setOnClickListener(clickListener);
		mIVArrayNeads[3].setOnClickListener(clickListener);
		mIVArrayNeads[4].setOnClickListener(clickListener);

		mTVSuccessRate = (TextView) findViewById(R.id.synthesize_tv_successRate);
		mTVSuccessRate.setTypeface(App.tf);

		mTVNeadMoney = (TextView) findViewById(R.id.synthesize_gold);
		mTVNeadMoney.setTypeface(App.tf);

		mTVNeadConsume = (TextView) findViewById(R.id.synthesize_lingli);
		mTVNeadConsume.setTypeface(App.tf);

		mIVSynthesizedAccouter = (ImageView) findViewById(R.id.synthesized_accouter);

		TextView bt1 = (TextView) findViewById(R.id.accouter_synthesize_tv_tabletitle_weapon);
		bt1.setTypeface(App.tf);
		bt1.setOnClickListener(clickListener);
		TextView bt2 = (TextView) findViewById(R.id.accouter_synthesize_tv_tabletitle_armor);
		bt2.setTypeface(App.tf);
		bt2.setOnClickListener(clickListener);
		TextView bt3 = (TextView) findViewById(R.id.accouter_synthesize_tv_tabletitle_ornament);
		bt3.setTypeface(App.tf);
		bt3.setOnClickListener(clickListener);
		TextView bt4 = (TextView) findViewById(R.id.accouter_synthesize_tv_tabletitle_other);
		bt4.setTypeface(App.tf);
		bt4.setOnClickListener(clickListener);
		((TextView) findViewById(R.id.numen_synthesize_tv_title))
				.setTypeface(App.tf);
		((TextView) findViewById(R.id.accouter_synthesize_property_max))
				.setTypeface(App.tf);

		findViewById(R.id.close).setOnClickListener(clickListener);// 关闭按钮

		// The list frame sits directly inside the custom horizontal scroll view, so casting its
		// parent reaches it; reaching the end loads the next page of the current tab.
		MyHorizontalScrollView mHorScrollView = (MyHorizontalScrollView) mHScrollframe
				.getParent();
		mHorScrollView
				.setOnHorizontalStateChangedListener(new OnHorizontalStateChangedListener() {
					@Override
					public void onScrollToEnd() {
						// Example: after two successful replies mCurrentPage is 2; with mMaxPage 3
						// this asks for page 3, and once mCurrentPage reaches mMaxPage scrolling
						// sends nothing.
						if (mCurrentPage < mMaxPage) {
							ClientCommand cc = null;
							// The command id follows the selected tab, matching the ids the tab
							// clicks send.
							switch (mCurrentTableTitle.getId()) {
							case R.id.accouter_synthesize_tv_tabletitle_weapon:
								cc = new ClientCommand((short) 3050);
								break;
							case R.id.accouter_synthesize_tv_tabletitle_armor:
								cc = new ClientCommand((short) 3051);
								break;
							case R.id.accouter_synthesize_tv_tabletitle_ornament:
								cc = new ClientCommand((short) 3052);
								break;
							}
							requestList(cc);
						}
					}

					@Override
					public void onScrollToBegin() {
					}
				});

		// init runs before the first tab selection because tableTitleSelected only clears the
		// panel when a tab was already selected.
		init();

		// Weapons are the starting tab; selecting it zeroes the page counters, so this request
		// asks for page 1.
		tableTitleSelected(findViewById(R.id.accouter_synthesize_tv_tabletitle_weapon));
		ClientCommand cc = new ClientCommand((short) 3050);
		requestList(cc);

		Config.ClickAbleViewNames.put(
				"R.id.accouter_synthesize_lyt_hscrollframe",
				R.id.accouter_synthesize_lyt_hscrollframe);
		Config.ClickAbleViewNames.put("R.id.synthesize_button",
				R.id.synthesize_button);
		Config.ClickAbleViewNames.put("R.id.close", R.id.close);

		findViewById(R.id.synthesize)
				.setBackgroundDrawable(
						ResourceManager
								.getInstance()
								.getBitmap(
										"/swf/grid_16.swf",
										hashCode()).getBitmapDrawable());

		findViewById(R.id.accouter_synthesize_relation)
				.setBackgroundDrawable(
						ResourceManager
								.getInstance()
								.getBitmap(
										"/swf/jingling_guaiwan_bf.swf",
										hashCode()).getBitmapDrawable());
		findViewById(R.id.accouter_synthesize_swf_iv2)
				.setBackgroundDrawable(
						ResourceManager
								.getInstance()
								.getBitmap(
										"/swf/jingling_chang_bf.swf",
										hashCode()).getBitmapDrawable());
		findViewById(R.id.accouter_synthesize_rl_rrrrrr).setBackgroundDrawable(
				ResourceManager
						.getInstance()
						.getBitmap(
								"/swf/dragon_char_select_bg.swf",
								hashCode()).getBitmapDrawable());

	}

	/**
	 * One listener serves the tabs, close button, material slots, synthesize and supply buttons by
	 * switching on view id; dhgdsd holds the latest item-choice dialog so the nested diamond
	 * callback can replace it.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		DiancishiHeGaojibaohuyaoDeShiyongDialog dhgdsd;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.accouter_synthesize_tv_tabletitle_weapon:
				MP3PlayerManager.playMusic(AccouterSynthesizeActivity.this,
						false, 2);
				// tableTitleSelected returns false for the tab already selected, so tapping it
				// again sends no duplicate list request.
				if (tableTitleSelected(v)) {
					ClientCommand cc = new ClientCommand((short) 3050);
					requestList(cc);
				}
				break;
			case R.id.accouter_synthesize_tv_tabletitle_armor:
				MP3PlayerManager.playMusic(AccouterSynthesizeActivity.this,
						false, 2);
				if (tableTitleSelected(v)) {
					ClientCommand cc = new ClientCommand((short) 3051);
					requestList(cc);
				}
				break;
			case R.id.accouter_synthesize_tv_tabletitle_ornament:
				MP3PlayerManager.playMusic(AccouterSynthesizeActivity.this,
						false, 2);
				if (tableTitleSelected(v)) {
					ClientCommand cc = new ClientCommand((short) 3052);
					requestList(cc);
				}
				break;
			case R.id.close:
				MP3PlayerManager.playMusic(AccouterSynthesizeActivity.this,
						false, 2);
				finish();
				break;
			case R.id.accouter_synthesize_requirement_03_image: {// 第三个所需物品
				// The tag is "0" for an empty slot. Otherwise setNeads built it as the reply's
				// byte followed by a string, so a leading '-' means a negative byte and shows the
				// not-purchasable notice. Any other tag has its first character parsed as a digit
				// and the rest passed on, e.g. "21005" opens GoodsDialog with 2 and "1005".
				String s = mIVArrayNeads[2].getTag() + "";
				if (!s.equals("0")) {
					if (s.charAt(0) == '-') {
						PersonalInfoDialog pid = new PersonalInfoDialog(
								AccouterSynthesizeActivity.this);
						pid.show();
						pid.setContentText("对不起，该材料不可购买！");
						pid.setCloseBtnVisibilty(View.INVISIBLE);
						pid.setButtonTxt("确定");
						pid.setClickListener(pid);
					} else {
						GoodsDialog gd = new GoodsDialog(
								AccouterSynthesizeActivity.this,
								Integer.parseInt(s.charAt(0) + ""),
								s.substring(1) + "");
						gd.show();
					}
				}
				break;
			}
			case R.id.accouter_synthesize_requirement_02_image: {// 第二个所需物品
				// Same tag handling as the third slot, applied to slot index 1.
				String s = mIVArrayNeads[1].getTag() + "";
				if (!s.equals("0")) {
					if (s.charAt(0) == '-') {
						PersonalInfoDialog pid = new PersonalInfoDialog(
								AccouterSynthesizeActivity.this);
						pid.show();
						pid.setContentText("对不起，该材料不可购买！");
						pid.setCloseBtnVisibilty(View.INVISIBLE);
						pid.setButtonTxt("确定");
						pid.setClickListener(pid);
					} else {
						GoodsDialog gd = new GoodsDialog(
								AccouterSynthesizeActivity.this,
								Integer.parseInt(s.charAt(0) + ""),
								s.substring(1) + "");
						gd.show();
					}
				}
				break;
			}
			case R.id.accouter_synthesize_requirement_01_image: {// 第一个所需物品
				// Same tag handling as the third slot, applied to slot index 0.
				String s = mIVArrayNeads[0].getTag() + "";
				if (!s.equals("0")) {
					if (s.charAt(0) == '-') {
						PersonalInfoDialog pid = new PersonalInfoDialog(
								AccouterSynthesizeActivity.this);
						pid.show();
						pid.setContentText("对不起，该材料不可购买！");
						pid.setCloseBtnVisibilty(View.INVISIBLE);
						pid.setButtonTxt("确定");
						pid.setClickListener(pid);
					} else {
						GoodsDialog gd = new GoodsDialog(
								AccouterSynthesizeActivity.this,
								Integer.parseInt(s.charAt(0) + ""),
								s.substring(1) + "");
						gd.show();
					}
				}
				break;
			}
			case R.id.accouter_synthesize_requirement_04_image: {// 第四个所需物品
				// Same tag handling as the third slot, applied to slot index 3.
				String s = mIVArrayNeads[3].getTag() + "";
				if (!s.equals("0")) {
					if (s.charAt(0) == '-') {
						PersonalInfoDialog pid = new PersonalInfoDialog(
								AccouterSynthesizeActivity.this);
						pid.show();
						pid.setContentText("对不起，该材料不可购买！");
						pid.setCloseBtnVisibilty(View.INVISIBLE);
						pid.setButtonTxt("确定");
						pid.setClickListener(pid);
					} else {
						GoodsDialog gd = new GoodsDialog(
								AccouterSynthesizeActivity.this,
								Integer.parseInt(s.charAt(0) + ""),
								s.substring(1) + "");
						gd.show();
					}
				}
				break;
			}
			case R.id.accouter_synthesize_requirement_05_image: {// 第五个所需物品
				// Same tag handling as the third slot, applied to slot index 4.
				String s = mIVArrayNeads[4].getTag() + "";
				if (!s.equals("0")) {
					if (s.charAt(0) == '-') {
						PersonalInfoDialog pid = new PersonalInfoDialog(
								AccouterSynthesizeActivity.this);
						pid.show();
						pid.setContentText("对不起，该材料不可购买！");
						pid.setCloseBtnVisibilty(View.INVISIBLE);
						pid.setButtonTxt("确定");
						pid.setClickListener(pid);
					} else {
						GoodsDialog gd = new GoodsDialog(
								AccouterSynthesizeActivity.this,
								Integer.parseInt(s.charAt(0) + ""),
								s.substring(1) + "");
						gd.show();
					}
				}
				break;
			}
			case R.id.synthesize_button:// 合成按钮

				// Cleared first so a normal synthesis never inherits diamond mode from an earlier
				// tap.
				isUsezuanshihecheng = false;
				dhgdsd = null;
				// With every condition met the item-choice dialog opens in normal mode; otherwise
				// the user is offered diamond synthesis instead.
				if (isEnough) {
					isUsezuanshihecheng = false;
					dhgdsd = new DiancishiHeGaojibaohuyaoDeShiyongDialog(AccouterSynthesizeActivity.this, AccouterSynthesizeActivity.this, null);
					dhgdsd.show();
					GameGuideManager.getInstance().move2NextStep();
				} else {
					final PersonalInfoDialog pid = new PersonalInfoDialog(
							AccouterSynthesizeActivity.this);
					pid.show();
					pid.setContentText("对不起，合成失败，请检查是否满足合成条件。您也可以选择钻石合成");
					pid.setButtonTxt("钻石合成");
					pid.setClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							pid.dismiss();
							// Diamond synthesis needs at least the item's fennudezuanshi diamonds;
							// otherwise the shortfall is shown, e.g. 30 needed and 12 held shows
							// 钻石x18.
							if (RoleInf.getInstance().getDiamond() >= mCurEquipView.fennudezuanshi) {
								isUsezuanshihecheng = true;
								dhgdsd = new DiancishiHeGaojibaohuyaoDeShiyongDialog(
										AccouterSynthesizeActivity.this, AccouterSynthesizeActivity.this, null);
								dhgdsd.show();
							} else {
								QianghuaHechengZuanshiBugouDialog qhhczsbg = new QianghuaHechengZuanshiBugouDialog(
										AccouterSynthesizeActivity.this);
								qhhczsbg.show();
								qhhczsbg.setInfoTxt("钻石x"
										+ (mCurEquipView.fennudezuanshi - RoleInf
												.getInstance().getDiamond()));
							}
						}
					});
				}

				break;
			case R.id.synthesize_btn_Supply:// 补齐按钮
				// isEnough2 ignores gold and spirit, so this reports that no top-up is needed only
				// when every material count is met.
				if (isEnough2) {
					PersonalInfoDialog pid = new PersonalInfoDialog(
							AccouterSynthesizeActivity.this);
					pid.show();
					pid.setContentText("材料充足，无需补充！");
					pid.setCloseBtnVisibilty(View.INVISIBLE);
					pid.setButtonTxt("确定");
					pid.setClickListener(pid);
				} else {
					// The 3100 request carries item id, item type, role id and a trailing 1; its
					// reply quotes the cost, and confirming that quote sends the same fields as
					// 3101.
					ClientCommand cc = new ClientCommand((short) 3100);
					cc.writeLong(mCurEquipView.id);
					cc.writeByte(mCurEquipView.type);
					cc.writeLong(RoleInf.getInstance().getId());
					cc.writeByte((byte) 1);
					cc.submit(AccouterSynthesizeActivity.this, true);
				}
				break;

			default:
				break;
			}
		}
	};

	/** 选项卡被按下 */
	private boolean tableTitleSelected(View v) {
		// Returns false for the tab already selected. Switching tabs deselects the old tab,
		// empties the list, drops the current item and clears the panel; the first call, with no
		// tab yet, skips that cleanup. Both page counters are zeroed so the next requestList asks
		// for page 1.
		if (mCurrentTableTitle != null) {
			if (mCurrentTableTitle.getId() == v.getId()) {
				return false;
			}
			mCurrentTableTitle.setSelected(false);
			mHScrollframe.removeAllViews();
			mCurEquipView = null;
			init();
		}
		v.setSelected(true);
		mCurrentTableTitle = (TextView) v;
		mCurrentPage = 0;
		mMaxPage = 0;
		return true;
	}

	/** 请求装备列表 */
	final void requestList(ClientCommand cc) {
		// Appends the role's vocation, the 1-based page number and the page size of 30 to a
		// command whose id picks the category, then submits it with a loading text; e.g.
		// mCurrentPage 0 requests page 1.
		cc.writeInt(RoleInf.getInstance().getVocation());
		cc.writeInt(mCurrentPage + 1);
		cc.writeShort(mNumberPerPage);
		cc.submit(this, true, "列表加载中");
	}

	/** 初始化 */
	private void init() {
		// 基本属性、合成关系和按钮的显示与隐藏
		mBaseAttrFrame.setVisibility(View.INVISIBLE);
		// Hides the detail panel and resets every row, slot and cost text. Slot tags return to "0"
		// so taps on empty slots do nothing, and both buttons stay disabled until setNeads enables
		// them again.
		mSynthesizeRelationFrame.setVisibility(View.INVISIBLE);

		// 基本属性、合成关系清空
		for (int i = 0; i < mTVArrayAttrs.length; i++) {
			mTVArrayAttrs[i].setText("");
		}
		for (int i = 0; i < mTVArrayNeads.length; i++) {
			mTVArrayNeads[i].setText("");
		}

		for (int i = 0; i < mIVArrayNeads.length; i++) {
			mIVArrayNeads[i].setImageBitmap(null);
			mIVArrayNeads[i].setTag("0");
		}
		synthesize_button.setEnabled(false);
		synthesize_Supply.setEnabled(false);
		mTVNeadMoney.setText("");
		mTVNeadConsume.setText("");
		mIVSynthesizedAccouter.setImageBitmap(null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private int setAttr(boolean isTrue, int index, String content) {
		// Writes content into the next free row only when isTrue and a row remains, returning the
		// advanced index; otherwise it returns index unchanged. Example: index 7 fills the last
		// row and returns 8, and any later call at 8 writes nothing.
		if (isTrue && index < mTVArrayAttrs.length) {
			mTVArrayAttrs[index++].setText(content);
		}
		return index;
	}

	/** 设置合成需要 */
	private void setNeads(ServerCommand sc) {
		// Runs only from detail replies, which follow RequestDetails, so mCurEquipView is set.
		// Both flags start true and each shortfall below clears them; the reads must follow the
		// reply's field order exactly, since one skipped read shifts every later value.
		isEnough = true;
		isEnough2 = true;
		int intTemp1 = sc.readShort();
		// Spirit cost arrives as a short and is shown as held/needed, e.g. 40 held and 60 needed
		// shows 40/60 and clears isEnough.
		mTVNeadConsume.setText("消耗灵力："
				+ RoleInf.getInstance().getNumen().mLingli + "/" + intTemp1);
		if (RoleInf.getInstance().getNumen().mLingli < intTemp1) {
			isEnough = false;
		}

		// Gold cost arrives as an int and uses the same held/needed display and check.
		intTemp1 = sc.readInt();
		mTVNeadMoney.setText("需要金币：" + RoleInf.getInstance().getGold() + "/"
				+ intTemp1);
		if (RoleInf.getInstance().getGold() < intTemp1) {
			isEnough = false;
		}

		// Slot count, then one record per used slot: an unused long, a string kept for the tag, an
		// icon path, an unused string, a byte and two shorts.
		int length1 = sc.readByte();
		for (int i = 0; i < mIVArrayNeads.length; i++) {
			if (i < length1) {
				sc.readLong();
				String strTemp = sc.readString();
				// A ready icon is set at once; otherwise an hourglass shows and a listener bound
				// to this slot index sets the icon when it arrives.
				IBitmap ibmp = ResourceManager.getInstance().getBitmap(sc.readString(), hashCode());
				if (ibmp != null) {
					if (ibmp.isCompleted()) {
						mIVArrayNeads[i].setImageBitmap(ibmp.getBitmap());
					} else {
						mIVArrayNeads[i].setImageResource(R.drawable.hourglass);
						ibmp.setListener(new NeadIconResourceLisenter(i));
					}
				}
				sc.readString();
				// The byte is prefixed to the kept string to form the tag the slot click parses; a
				// negative byte gives a leading '-'.
				strTemp = sc.readByte() + strTemp;
				mIVArrayNeads[i].setTag(strTemp);

				// The first short is checked as the requirement and the second as the held count,
				// e.g. 3 and 1 shows 1/3 and clears both flags.
				intTemp1 = sc.readShort();
				int intTemp2 = sc.readShort();
				if (intTemp1 > intTemp2) {
					isEnough = false;
					isEnough2 = false;
				}
				mTVArrayNeads[i].setText(intTemp2 + "/" + intTemp1);
			} else {
				mIVArrayNeads[i].setTag("0");
				mIVArrayNeads[i].setImageBitmap(null);
				mTVArrayNeads[i].setText("0/0");
			}
		}

		// 分怒钻石、钻石数、电磁石的数量、高级保护要的数量
		// 电磁石和高级保护要可提升的概率
		mCurEquipView.fennudezuanshi = sc.readInt();
		// The diamond balance from the reply overwrites the role's stored value, which the
		// synthesize button's diamond check then reads.
		RoleInf.getInstance().setDiamond(sc.readInt());
		diancishideshuliang = sc.readInt();
		gaojibaohuyaodeshuliang = sc.readInt();

		// Rate increases for the two items, kept in public fields alongside their counts.
		diancishiketishengdegailv = sc.readShort();
		gaojibaohuyaoketishengdegailv = sc.readShort();

		System.out.println("mCurEquipView.fennudezuanshi="
				+ mCurEquipView.fennudezuanshi);
		System.out.println("RoleInf.getInstance()="
				+ RoleInf.getInstance());
		System.out.println("diancishideshuliang=" + diancishideshuliang);
		System.out
				.println("gaojibaohuyaodeshuliang=" + gaojibaohuyaodeshuliang);

		// The selected item's list icon, or its hourglass placeholder, is reused as the result
		// image.
		mIVSynthesizedAccouter.setImageBitmap(mCurEquipView.bmp);

		// Buttons and panel become usable only after a complete detail reply.
		synthesize_button.setEnabled(true);
		synthesize_Supply.setEnabled(true);
		mBaseAttrFrame.setVisibility(View.VISIBLE);
		mSynthesizeRelationFrame.setVisibility(View.VISIBLE);

	}

	/**
	 * Dispatches server replies by command id; every listed branch reads its result byte first and
	 * the method returns true, while ids not listed return false.
	 */
	@Override
	public boolean handleCommand(ServerCommand sc) {
		boolean isHandled = true;
		switch (sc.cmdId()) {
		// Weapon list page: on success the page is counted, one item is inflated per record with
		// category type 10, and the page count is read last, after all records.
		case 3050: {// 武器列表
			byte errorCode = sc.readByte();
			if (errorCode == 0) {
				mCurrentPage++;
				int length = sc.readByte();
				for (int i = 0; i < length; i++) {
					RelativeLayout view = (RelativeLayout) mInflater.inflate(
							R.layout.numen_powerup_equipment, null);
					AccouterSynthesizeEquipmentView equipmentView = new AccouterSynthesizeEquipmentView(
							AccouterSynthesizeActivity.this, view);
					// getAttr consumes one item record, so all records must be read in order
					// before the trailing page count.
					equipmentView.getAttr(10, sc);
					mHScrollframe.addView(view);
				}
				mMaxPage = sc.readInt();
				// Only the weapon list advances the guide step and registers the item icon id.
				GameGuideManager.getInstance().move2NextStep();
				Config.ClickAbleViewNames.put(
						"R.id.numen_powerup_iv_equipment_icon",
						R.id.numen_powerup_iv_equipment_icon);
			}
			break;
		}
		// Armor list page, read like the weapon list with category type 20.
		case 3051: {// 防具列表
			byte errorCode = sc.readByte();
			if (errorCode == 0) {
				mCurrentPage++;
				int length = sc.readByte();
				for (int i = 0; i < length; i++) {
					RelativeLayout view = (RelativeLayout) mInflater.inflate(
							R.layout.numen_powerup_equipment, null);
					AccouterSynthesizeEquipmentView equipmentView = new AccouterSynthesizeEquipmentView(
							AccouterSynthesizeActivity.this, view);
					equipmentView.getAttr(20, sc);
					mHScrollframe.addView(view);
				}
				mMaxPage = sc.readInt();
			}
			break;
		}
		// Ornament list page, read like the weapon list with category type 30.
		case 3052: {// 饰品列表
			byte errorCode = sc.readByte();
			if (errorCode == 0) {
				mCurrentPage++;
				int length = sc.readByte();
				for (int i = 0; i < length; i++) {
					RelativeLayout view = (RelativeLayout) mInflater.inflate(
							R.layout.numen_powerup_equipment, null);
					AccouterSynthesizeEquipmentView equipmentView = new AccouterSynthesizeEquipmentView(
							AccouterSynthesizeActivity.this, view);
					equipmentView.getAttr(30, sc);
					mHScrollframe.addView(view);
				}
				mMaxPage = sc.readInt();
			}
			break;
		}
		// Weapon details: clears the panel, then reads attribute fields in fixed order; a field of
		// -1 hides its row, but every value is still read so the stream stays aligned.
		case 3053: {// 武器细节
			byte errorCode = sc.readByte();
			if (errorCode == 0) {
				init();
				int length1 = 0;
				// 属性名的下标，与是否显示无关
				int attrIndex = 0;
				int intTemp1 = sc.readShort();
				int intTemp2 = sc.readShort();
				boolean isTrue = intTemp1 != -1 && intTemp2 != -1;
				// length1 is the next free row and attrIndex the label; they diverge once a row is
				// hidden, e.g. if the first pair is -1 the second attribute lands in row 0 with
				// label 1.
				length1 = setAttr(isTrue, length1, SYNTHESIZE_ATTRS_WEAPON[attrIndex++] + intTemp1 + "-" + intTemp2);

				intTemp1 = sc.readShort();
				intTemp2 = sc.readShort();
				isTrue = intTemp1 != -1 && intTemp2 != -1;
				length1 = setAttr(isTrue, length1, SYNTHESIZE_ATTRS_WEAPON[attrIndex++] + intTemp1 + "-" + intTemp2);

				intTemp1 = sc.readShort();
				isTrue = intTemp1 != -1;
				length1 = setAttr(isTrue, length1, SYNTHESIZE_ATTRS_WEAPON[attrIndex++] + intTemp1);

				intTemp1 = sc.readShort();
				intTemp2 = sc.readShort();
				isTrue = intTemp1 != -1;
				// For this pair only the first value decides whether the row shows.
				length1 = setAttr(isTrue, length1, SYNTHESIZE_ATTRS_WEAPON[attrIndex++] + intTemp1 + "-" + intTemp2);

				intTemp1 = sc.readShort();
				isTrue = intTemp1 != -1;
				length1 = setAttr(isTrue, length1, SYNTHESIZE_ATTRS_WEAPON[attrIndex++] + intTemp1);

				intTemp1 = sc.readShort();
				isTrue = intTemp1 != -1;
				length1 = setAttr(isTrue, length1, SYNTHESIZE_ATTRS_WEAPON[attrIndex++] + intTemp1);

				intTemp1 = sc.readShort();
				isTrue = intTemp1 != -1;
				length1 = setAttr(isTrue, length1, SYNTHESIZE_ATTRS_WEAPON[attrIndex++] + intTemp1);

				intTemp1 = sc.readShort();
				isTrue = intTemp1 != -1;
				length1 = setAttr(isTrue, length1, SYNTHESIZE_ATTRS_WEAPON[attrIndex++] + intTemp1);

				intTemp1 = sc.readShort();
				isTrue = intTemp1 != -1;
				// Rates arrive in hundredths and show as whole percent by integer division, e.g.
				// 1250 shows 12%.
				length1 = setAttr(isTrue, length1, SYNTHESIZE_ATTRS_WEAPON[attrIndex++] + (intTemp1 / 100) + "%");

				intTemp1 = sc.readShort();
				isTrue = intTemp1 != -1;
				length1 = setAttr(isTrue, length1, SYNTHESIZE_ATTRS_WEAPON[attrIndex++] + (intTemp1 / 100) + "%");

				intTemp1 = sc.readShort();
				intTemp2 = sc.readShort();
				isTrue = intTemp1 != -1;
				length1 = setAttr(isTrue, length1, SYNTHESIZE_ATTRS_WEAPON[attrIndex++] + intTemp1 + "-" + intTemp2);
				// The success rate follows the attributes and precedes the material data that
				// setNeads reads.
				mCurSuccessRate = sc.readShort();
				mTVSuccessRate.setText("当前成功率：" + (mCurSuccessRate / 100) + "%");
				setNeads(sc);
				GameGuideManager.getInstance().move2NextStep();
			}
			break;
		}
		// Armor details: five attributes with fixed labels, then the success rate and material
		// data.
		case 3054: {// 防具
			byte errorCode = sc.readByte();
			if (errorCode == 0) {
				init();
				int length1 = 0;
				int intTemp1 = sc.readShort();
				int intTemp2 = sc.readShort();
				boolean isTrue = intTemp1 != -1 && intTemp2 != -1;
				length1 = setAttr(isTrue, length1, SYNTHESIZE_ATTRS_ARMOR[0] + intTemp1 + "-" + intTemp2);

				intTemp1 = sc.readShort();
				isTrue = intTemp1 != -1;
				length1 = setAttr(isTrue, length1, SYNTHESIZE_ATTRS_ARMOR[1] + intTemp1);

				intTemp1 = sc.readShort();
				isTrue = intTemp1 != -1;
				length1 = setAttr(isTrue, length1, SYNTHESIZE_ATTRS_ARMOR[2] + intTemp1);

				intTemp1 = sc.readShort();
				isTrue = intTemp1 != -1;
				length1 = setAttr(isTrue, length1, SYNTHESIZE_ATTRS_ARMOR[3] + intTemp1);

				intTemp1 = sc.readShort();
				isTrue = intTemp1 != -1;
				length1 = setAttr(isTrue, length1, SYNTHESIZE_ATTRS_ARMOR[4] + intTemp1);

				mCurSuccessRate = sc.readShort();
				mTVSuccessRate.setText("当前成功率：" + (mCurSuccessRate / 100) + "%");
				setNeads(sc);
			}
			break;
		}
		// Ornament details: ten attributes consumed in order, of which at most eight show, then
		// the success rate and material data.
		case 3055: {// 饰品装备
			byte errorCode = sc.readByte();
			if (errorCode == 0) {
				init();
				int length1 = 0;
				// 属性名的下标，与是否显示无关
				int attrIndex = 0;
				int intTemp1 = sc.readShort();
				boolean isTrue = intTemp1 != -1;
				length1 = setAttr(isTrue, length1, SYNTHESIZE_ATTRS_ORNAMENT[attrIndex++] + intTemp1);

				intTemp1 = sc.readShort();
				int intTemp2 = sc.readShort();
				isTrue = intTemp1 != -1 && intTemp2 != -1;
				length1 = setAttr(isTrue, length1, SYNTHESIZE_ATTRS_ORNAMENT[attrIndex++] + intTemp1 + "-" + intTemp2);

				intTemp1 = sc.readShort();
				isTrue = intTemp1 != -1;
				length1 = setAttr(isTrue, length1, SYNTHESIZE_ATTRS_ORNAMENT[attrIndex++] + intTemp1);

				intTemp1 = sc.readShort();
				intTemp2 = sc.readShort();
				isTrue = intTemp1 != -1;
				length1 = setAttr(isTrue, length1, SYNTHESIZE_ATTRS_ORNAMENT[attrIndex++] + intTemp1 + "-" + intTemp2);

				intTemp1 = sc.readShort();
				isTrue = intTemp1 != -1;
				length1 = setAttr(isTrue, length1, SYNTHESIZE_ATTRS_ORNAMENT[attrIndex++] + intTemp1);

				intTemp1 = sc.readShort();
				isTrue = intTemp1 != -1;
				length1 = setAttr(isTrue, length1, SYNTHESIZE_ATTRS_ORNAMENT[attrIndex++] + intTemp1);

				intTemp1 = sc.readShort();
				isTrue = intTemp1 != -1;
				length1 = setAttr(isTrue, length1, SYNTHESIZE_ATTRS_ORNAMENT[attrIndex++] + (intTemp1 / 100) + "%");

				intTemp1 = sc.readShort();
				isTrue = intTemp1 != -1;
				length1 = setAttr(isTrue, length1, SYNTHESIZE_ATTRS_ORNAMENT[attrIndex++] + (intTemp1 / 100) + "%");

				intTemp1 = sc.readShort();
				intTemp2 = sc.readShort();
				isTrue = intTemp1 != -1;
				length1 = setAttr(isTrue, length1, SYNTHESIZE_ATTRS_ORNAMENT[attrIndex++] + intTemp1 + "-" + intTemp2);

				intTemp1 = sc.readShort();
				isTrue = intTemp1 != -1;
				length1 = setAttr(isTrue, length1, SYNTHESIZE_ATTRS_ORNAMENT[attrIndex++] + intTemp1);

				mCurSuccessRate = sc.readShort();
				mTVSuccessRate.setText("当前成功率：" + (mCurSuccessRate / 100) + "%");
				setNeads(sc);
			}
			break;
		}
		// Synthesis result; the failure path reads and discards a short and a string before its
		// message. Both outcomes then reload the current item's details.
		case 3056: {
			byte errorCode = sc.readByte();
			if (errorCode == 0) {// 合成成功
				PersonalInfoDialog pid = new PersonalInfoDialog(AccouterSynthesizeActivity.this);
				pid.show();
				GameGuideManager.getInstance().move2NextStep();
				pid.setContentText("恭喜您，合成成功。");
				pid.setCloseBtnVisibilty(View.INVISIBLE);
				pid.setButtonTxt("确定");
				pid.setClickListener(pid);
			} else {// 合成失败
				sc.readShort();
				sc.readString();
				
				final PersonalInfoDialog pid = new PersonalInfoDialog(AccouterSynthesizeActivity.this);
				pid.show();
				pid.goneExitBtn();
				pid.setContentText("真不幸，合成失败。");
				pid.setCloseBtnVisibilty(View.INVISIBLE);
				pid.setButtonTxt("确定");
				pid.setClickListener(pid);
			}
			mCurEquipView.RequestDetails();
			break;
		}
		// Top-up quote: on success it shows the gold and diamond cost and, once confirmed, sends
		// 3101 with the same fields as the 3100 request; on failure codes 5 and 6 get fixed texts
		// and any other code shows the server string.
		case 3100: {// 补齐回调
			byte errorCode = sc.readByte();
			if (errorCode == 0) {
				int intTemp1 = sc.readShort();
				int intTemp2 = sc.readShort();// 钻石数量
				// Two ints follow the costs and are read but not used.
				sc.readInt();
				sc.readInt();
				final PersonalInfoDialog pid = new PersonalInfoDialog(
						AccouterSynthesizeActivity.this);
				pid.show();
				GameGuideManager.getInstance().move2NextStep();
				pid.setContentText("您确定要花费" + intTemp1 + "金币和" + intTemp2
						+ "钻石补齐材料吗？");
				pid.setButtonTxt("确定");
				View.OnClickListener ocl = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pid.dismiss();
						ClientCommand cc = new ClientCommand(
								(short) 3101);
						// The confirm reads mCurEquipView at tap time, so it targets whichever
						// item is current then.
						cc.writeLong(mCurEquipView.id);
						cc.writeByte(mCurEquipView.type);
						cc.writeLong(RoleInf.getInstance().getId());
						cc.writeByte((byte) 1);
						cc.submit(AccouterSynthesizeActivity.this, true);
					}
				};
				pid.setClickListener(ocl);
			} else {
				int intTemp = sc.readShort();
				String strTemp = sc.readString();
				PersonalInfoDialog pid = new PersonalInfoDialog(
						AccouterSynthesizeActivity.this);
				pid.show();
				if (intTemp == 5) {
					pid.setContentText("背包已满，无法补齐材料，请清理背包后再做尝试。");
				} else if (intTemp == 6) {// 基础材料无法自动补齐
					pid.setContentText("对不起，基础材料无法使用自动补齐功能，击败英雄副本Boss可获得基础材料。");
				} else {
					pid.setContentText(strTemp);
				}
				pid.setButtonTxt("确定");
				pid.setClickListener(pid);
			}
			break;
		}
		// Top-up result: success reloads the details so the slots show the new counts; failure
		// shows a fixed message.
		case 3101: {
			byte errorCode = sc.readByte();
			if (errorCode == 0) {// 确认补齐
				PersonalInfoDialog pid = new PersonalInfoDialog(
						AccouterSynthesizeActivity.this);
				pid.show();
				pid.setContentText("补充成功。");
				pid.setCloseBtnVisibilty(View.INVISIBLE);
				pid.setButtonTxt("确定");
				pid.setClickListener(pid);
				mCurEquipView.RequestDetails();
			} else {
				PersonalInfoDialog pid = new PersonalInfoDialog(
						AccouterSynthesizeActivity.this);
				pid.show();
				pid.setContentText("金币/钻石不足，补充失败。");
				pid.setCloseBtnVisibilty(View.INVISIBLE);
				pid.setButtonTxt("确定");
				pid.setClickListener(pid);
			}
			break;
		}

		// Reply to the 3152 request sent from confirmItemChoice's dismiss listeners; handled like
		// 3056, including the detail reload.
		case 3152:
			if (sc.readByte() == 0) {// 合成成功
				PersonalInfoDialog pid = new PersonalInfoDialog(AccouterSynthesizeActivity.this);
				pid.show();
				GameGuideManager.getInstance().move2NextStep();
				pid.setContentText("恭喜您，合成成功。");
				pid.setCloseBtnVisibilty(View.INVISIBLE);
				pid.setButtonTxt("确定");
				pid.setClickListener(pid);
			} else {// 合成失败
				sc.readShort();
				sc.readString();
				
				final PersonalInfoDialog pid = new PersonalInfoDialog(AccouterSynthesizeActivity.this);
				pid.show();
				pid.goneExitBtn();
				pid.setContentText("真不幸，合成失败。");
				pid.setCloseBtnVisibilty(View.INVISIBLE);
				pid.setButtonTxt("确定");
				pid.setClickListener(pid);
			}
			mCurEquipView.RequestDetails();
			break;
		// Shared handling for two ids: success shows the server's message, reads two more bytes
		// and reloads details; failure skips a short before reading the message.
		case 4003:
		case 4012: {
			if (sc.readByte() == 0) {
				PersonalInfoDialog pid = new PersonalInfoDialog(
						AccouterSynthesizeActivity.this);
				pid.show();
				GameGuideManager.getInstance().move2NextStep();
				pid.setContentText(sc.readString());
				sc.readByte();
				sc.readByte();
				pid.setButtonTxt("确定");
				pid.setCloseBtnVisibilty(View.INVISIBLE);
				pid.setClickListener(pid);
				mCurEquipView.RequestDetails();
			} else {
				PersonalInfoDialog pid = new PersonalInfoDialog(
						AccouterSynthesizeActivity.this);
				pid.show();
				sc.readShort();
				GameGuideManager.getInstance().move2NextStep();
				pid.setContentText(sc.readString());
				pid.setButtonTxt("确定");
				pid.setCloseBtnVisibilty(View.INVISIBLE);
				pid.setClickListener(pid);
			}
			break;
		}
		default:
			isHandled = false;
			break;
		}
		return isHandled;
	}

	/**
	 * Keeps a slot index so a late icon download lands in the slot that asked for it.
	 */
	private class NeadIconResourceLisenter implements ResourceLisenter {
		int i;

		NeadIconResourceLisenter(int i) {
			this.i = i;
		}

		@Override
		public void httpResouseCompelte(String url, IBitmap iBitmap) {
			mIVArrayNeads[i].setImageBitmap(iBitmap.getBitmap());
		}

	}

	/**
	 * Wraps one inflated list item: it keeps references to the item's icon and texts plus its
	 * server data, is never added to the layout itself, and handles its icon's clicks to become
	 * the selected item.
	 */
	public class AccouterSynthesizeEquipmentView extends View implements
			ResourceLisenter, View.OnClickListener {
		private ImageView icon;
		private TextView level;
		private TextView name;
		private byte type;
		private String iconUrl;
		private long id;
		private String quality;
		private int lvl;
		/**
		 * Diamonds needed for diamond synthesis, set by setNeads on the current item.
		 */
		public int fennudezuanshi; // 分怒钻石的个数
		/**
		 * Current icon bitmap or the hourglass placeholder, also shown as the result image.
		 */
		private Bitmap bmp;

		AccouterSynthesizeEquipmentView(Context context, View view) {
			super(context);
			icon = (ImageView) view
					.findViewById(R.id.numen_powerup_iv_equipment_icon);
			level = (TextView) view
					.findViewById(R.id.numen_powerup_tv_equipment_level);
			level.setTypeface(App.tf);
			name = (TextView) view
					.findViewById(R.id.numen_powerup_tv_equipment_name);
			name.setTypeface(App.tf);
			icon.setOnClickListener(this);
		}

		/**
		 * Reads one record: name, level byte, quality string, an ignored byte, icon path and id,
		 * in that order; type is the category code passed by the list handler.
		 */
		void getAttr(int type, ServerCommand sc) {
			this.type = (byte) type;
			name.setText(sc.readString());
			lvl = sc.readByte();
			quality = sc.readString();
			sc.readByte();
			level.setText("lv " + lvl);
			iconUrl = sc.readString();
			getIcon();
			id = sc.readLong();
		}

		void getIcon() {
			// A ready bitmap shows immediately; a pending one shows the hourglass and registers
			// this view to replace it on completion; a null result keeps the hourglass.
			IBitmap ibmp = ResourceManager.getInstance().getBitmap(iconUrl, hashCode());
			if (ibmp != null) {
				if (ibmp.isCompleted()) {
					bmp = ibmp.getBitmap();
					icon.setImageBitmap(bmp);
				} else {
					ibmp.setListener(this);
					bmp = BitmapFactory.decodeResource(
							AccouterSynthesizeActivity.this.getResources(),
							R.drawable.hourglass);
					icon.setImageBitmap(bmp);
				}
			} else {
				bmp = BitmapFactory.decodeResource(
						AccouterSynthesizeActivity.this.getResources(),
						R.drawable.hourglass);
				icon.setImageBitmap(bmp);
			}
		}

		@Override
		public void httpResouseCompelte(String url, IBitmap iBitmap) {
			// Swaps the placeholder for the downloaded icon; bmp changes too, so a later detail
			// reply shows the real image.
			bmp = iBitmap.getBitmap();
			icon.setImageBitmap(bmp);
		}

		@Override
		public void onClick(View v) {
			// Tapping the item that is already selected does nothing, so no duplicate detail
			// request is sent.
			if (mCurEquipView == null || !mCurEquipView.equals(this)) {
				MP3PlayerManager.playMusic(AccouterSynthesizeActivity.this,
						false, 2);
				RequestDetails();
			}
		}

		public void RequestDetails() {
			// Clears the panel, moves the selected state from the old item's icon to this one, and
			// keeps isEnough false until a detail reply recomputes it. Type 10, 20 or 30 picks
			// request 3053, 3054 or 3055 carrying item id and role id; any other type sends
			// nothing.
			init();
			if (mCurEquipView != null) {
				mCurEquipView.icon.setSelected(false);
			}
			isEnough = false;
			icon.setSelected(true);
			mCurEquipView = this;
			ClientCommand cc = null;
			switch (type) {
			case 10:
				cc = new ClientCommand((short) 3053);
				break;
			case 20:
				cc = new ClientCommand((short) 3054);
				break;
			case 30:
				cc = new ClientCommand((short) 3055);
				break;
			}
			if (cc != null) {
				cc.writeLong(id);
				cc.writeLong(RoleInf.getInstance().getId());
				cc.submit(AccouterSynthesizeActivity.this, true);
			}
		}
	}

	// 依次是电磁石的个数、高级保护要的个数、这两个物品可提升的概率
	public int diancishideshuliang;
	public int gaojibaohuyaodeshuliang;
	public short diancishiketishengdegailv;
	public short gaojibaohuyaoketishengdegailv;

	/**
	 * True when the user chose diamond synthesis; set in the synthesize button flow and read by
	 * confirmItemChoice.
	 */
	public boolean isUsezuanshihecheng;

	/**
	 * Turns the item-choice dialog's result into the 3152 request fields stored in the members
	 * below, then shows a confirm dialog when there is a cost to state, or goes straight to the
	 * power-up dialog. num1 and num2 only appear in the confirm texts.
	 */
	public void confirmItemChoice(final DiancishiHeGaojibaohuyaoDeShiyongDialog dhgdsd, final int num1, final int num2) {

		// Every field is reset first so values from an earlier attempt never leak into this
		// request.
		s = "";

		byteTemp1 = 0;
		byteTemp2 = 0;
		shortTemp1 = 0;
		shortTemp2 = 0;
		intTemp1 = 0;

		// 是否使用电磁石或高级保护要
		if (dhgdsd.isUseDiancishi) {
			if (isUsezuanshihecheng) {// 使用钻石快捷合成
				s = "您确定花费钻石快捷合成：钻石*" + num1 + ",电磁石费用：钻石*" + num2
						+ "来进行合成吗？";
				// Multiplication binds first: e.g. fennudezuanshi 50 plus 2 stones, if
				// diancishidedanjia were 10, gives 70 diamonds.
				intTemp1 = mCurEquipView.fennudezuanshi + dhgdsd.shiyongdediancishishuliang
						* NumenMainDialogActivity.diancishidedanjia;
				// Both flags set: diamond synthesis with stones, sending the stone count and the
				// dialog's combined rate.
				byteTemp1 = Synthesize;
				byteTemp2 = Synthesize;
				shortTemp1 = dhgdsd.shiyongdediancishishuliang;
				shortTemp2 = dhgdsd.dangqianzongdechenggonglv;
			} else {// 使用电磁石或者高级保护要合成
				s = "您确定花费电磁石费用：钻石*" + num2 + "来进行合成吗？";
				intTemp1 = dhgdsd.shiyongdediancishishuliang
						* NumenMainDialogActivity.diancishidedanjia;
				byteTemp2 = Synthesize;
				shortTemp1 = dhgdsd.shiyongdediancishishuliang;
				shortTemp2 = dhgdsd.dangqianzongdechenggonglv;
			}
		} else {
			if (isUsezuanshihecheng) {// 使用钻石快捷合成
				s = "您确定花费钻石快捷合成：钻石*" + num1 + "来进行合成吗？";
				intTemp1 = mCurEquipView.fennudezuanshi;
				byteTemp1 = Synthesize;
				// Without stones the base rate from the detail reply is sent; plain synthesis
				// leaves s empty and skips the confirm.
				shortTemp2 = mCurSuccessRate;
			} else {
				shortTemp2 = mCurSuccessRate;
			}
		}

		// A non-empty s means there is a cost to confirm; the power-up dialog appears only after
		// this confirm is tapped.
		if (s.length() > 0) {
			final PersonalInfoDialog pid = new PersonalInfoDialog(
					AccouterSynthesizeActivity.this);
			pid.show();
			pid.setContentText(s);
			pid.setButtonTxt("确定");
			pid.setClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					pid.dismiss();
					dhgdsd.dismiss();
					NumenPowerUpDialog dialog = new NumenPowerUpDialog(
							AccouterSynthesizeActivity.this);
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							// The request is sent only if the power-up dialog reports it finished,
							// reading the fields set above at that moment. The category string
							// follows the selected tab, and the field order item id, category,
							// role id, two flags, count, rate, diamonds is fixed.
							if (((NumenPowerUpDialog) dialog).beFinish()) {
								ClientCommand cc = new ClientCommand((short) 3152);
								cc.writeLong(mCurEquipView.id);
								switch (mCurrentTableTitle.getId()) {
								case R.id.accouter_synthesize_tv_tabletitle_weapon:
									cc.writeString("10");
									break;
								case R.id.accouter_synthesize_tv_tabletitle_armor:
									cc.writeString("20");
									break;
								case R.id.accouter_synthesize_tv_tabletitle_ornament:
									cc.writeString("30");
									break;
								}
								cc.writeLong(RoleInf.getInstance().getId());
								cc.writeByte(byteTemp1);
								cc.writeByte(byteTemp2);
								cc.writeShort(shortTemp1);
								cc.writeShort(shortTemp2);
								cc.writeInt(intTemp1);
								cc.submit(AccouterSynthesizeActivity.this, true);
							}
						}
					});
					dialog.show();
					dialog.setTitle("温馨提示：合成失败后材料会消失。");
				}
			});
		} else {// 不使用电磁石也不使用钻石合成
			// Plain synthesis: no confirm; the choice dialog closes and the power-up dialog leads
			// to the same request.
			dhgdsd.dismiss();
			NumenPowerUpDialog dialog = new NumenPowerUpDialog(AccouterSynthesizeActivity.this);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (((NumenPowerUpDialog) dialog).beFinish()) {
						ClientCommand cc = new ClientCommand((short) 3152);
						cc.writeLong(mCurEquipView.id);
						switch (mCurrentTableTitle.getId()) {
						case R.id.accouter_synthesize_tv_tabletitle_weapon:
							cc.writeString("10");
							break;
						case R.id.accouter_synthesize_tv_tabletitle_armor:
							cc.writeString("20");
							break;
						case R.id.accouter_synthesize_tv_tabletitle_ornament:
							cc.writeString("30");
							break;
						}
						cc.writeLong(RoleInf.getInstance().getId());
						cc.writeByte(byteTemp1);
						cc.writeByte(byteTemp2);
						cc.writeShort(shortTemp1);
						cc.writeShort(shortTemp2);
						cc.writeInt(intTemp1);
						cc.submit(AccouterSynthesizeActivity.this, true);
					}
				}
			});
			dialog.show();
			dialog.setTitle("温馨提示：合成失败后材料会消失。");
		}
	}

	/**
	 * Request fields shared between confirmItemChoice and its dismiss listeners.
	 */
	private byte byteTemp1 = 0;// 是否使用了钻石快捷合成
	private byte byteTemp2 = 0;// 是否使用电磁石或高级保护要
	private short shortTemp1 = 0;// 电磁石和保护要的数量
	private short shortTemp2 = 0;// 当前合成成功率
	private int intTemp1 = 0;// 所需要消耗的钻石
	/**
	 * Confirm text; empty means there is nothing to confirm.
	 */
	private String s = "";
}
