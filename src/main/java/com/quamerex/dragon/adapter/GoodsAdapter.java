/*
 * Shows a list of GoodsSlot items two per list row: row p holds item 2p in its upper half and item
 * 2p+1 in its lower half, and getCount sizes the list from the item count plus bagNumber. For each
 * row, getView finds the two halves, initUI points a shared set of widget fields at them, and
 * initValue fills those widgets from goodslist and then hides or shows parts according to
 * activityState. A tap on a half that holds an item opens a GoodsDialog or an
 * EquipmentCompareDialog chosen by activityState. Both halves stay unclickable until that dialog
 * is dismissed. The widget fields, viewUp/viewDown and the click results index, goodsSlot and name
 * are shared by all rows and overwritten on each bind or click. release() releases every slot and
 * empties the list.
 */
package com.quamerex.dragon.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.hy.network.socket.ClientCommand;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.activity.ShellShopActivity;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.ExchangeSlot;
import com.quamerex.dragon.bean.GoodsSlot;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.dialog.EquipmentCompareDialog;
import com.quamerex.dragon.dialog.GoodsDialog;
import com.quamerex.dragon.global.Config;
import com.quamerex.dragon.listener.ItemResourceListener;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.view.TimeTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Each row is drawn through one set of instance fields rather than a per-row holder. The fields
 * are valid only from the initUI call for a row until the next getView.
 */
public class GoodsAdapter extends BaseAdapter {

	private static final int BAG = 0;
	private static final int SHELLSHOP = 1;
	private static final int GOLDSHOP = 2;

	/**
	 * Widget fields come in pairs, UP for the upper half and Down for the lower. initUI reassigns
	 * every one of them on each getView, so at any moment they refer to the halves of the row
	 * bound last.
	 */
	private ImageView useIvUP;
	private ImageView useIvDown;

	private ImageView durabilityIvUP;
	private ImageView durabilityIvDown;

	private int timeCount = -1;

	private Context context;
	private LayoutInflater infater;
	private TextView typeUP;
	private TextView typeDown;
	private TextView priceUP;
	private TextView priceDown;
	private TextView numberUP;
	private TextView numberDown;
	private TextView nameUP;
	private TextView nameDown;
	private TextView levelUP;
	private TextView levelDown;
	private TextView levelTitleUP;
	private TextView levelTitleDown;
	private TextView hotUP;
	private TextView hotDown;
	private TextView VIPpriceUP;
	private TextView VIPpriceDown;
	private TextView vocationUP;
	private TextView vocationDown;
	private TextView typeTitleUP;
	private TextView typeTitleDown;
	private TextView vocationTitleUP;
	private TextView vocationTitleDown;
	private LinearLayout priceLayoutUP;
	private LinearLayout priceLayoutDown;
	private LinearLayout typeLayoutUP;
	private LinearLayout typeLayoutDown;
	private LinearLayout levelLayoutUP;
	private LinearLayout levelLayoutDown;
	private LinearLayout vocationLayoutUP;
	private LinearLayout vocationLayoutDown;
	private ImageView exchange1_imageUp, exchange1_imageDown;
	private ImageView exchange2_imageUp, exchange2_imageDown;
	private ImageView exchange3_imageUp, exchange3_imageDown;
	private TextView exchange1_tvUp, exchange1_tvDown;
	private TextView exchange2_tvUp, exchange2_tvDown;
	private TextView exchange3_tvUp, exchange3_tvDown;
	private TextView exchangeUP, exchangeDown;

	private ImageView bgUp;
	private ImageView headUP;
	private ImageView priceImageUP;
	private ImageView VIPpriceImageUP;
	private TimeTextView timeUP;
	// 时间
	private TimeTextView timeDown;

	private ImageView bgDown;
	private ImageView headDown;
	// 价格的图标
	private ImageView priceImageDown;
	private ImageView VIPpriceImageDown;

	/**
	 * The two halves of the row most recently passed through getView; initUI looks every widget up
	 * inside these. A click handler resets them to its own row before using them.
	 */
	private View viewUp;
	private View viewDown;

	/**
	 * Default text colours, captured once from the first freshly inflated row in initUI. initValue
	 * puts each half back to these before it applies the red or golden overrides, because a
	 * recycled row may still carry an earlier item's colours.
	 */
	private ColorStateList nameColor;
	private ColorStateList vocationColor;
	private ColorStateList vocationTitleColor;
	private ColorStateList levelColor;
	private ColorStateList levelTitleColor;
	/**
	 * Position in goodslist of the item last tapped: 2i for the upper half of row i and 2i+1 for
	 * the lower. For example, tapping the lower half of row 3 sets 7.
	 */
	public int index;

	/**
	 * Set on each tap together with index, before the dialog is created, from the slot at that
	 * index.
	 */
	public GoodsSlot goodsSlot;
	public String name;
	/**
	 * Row count stored by the latest getCount call.
	 */
	private int number;

	/**
	 * Screen code given at construction. It selects which dialog a tap opens and which parts of
	 * each half initValue hides. It is compared with ==, so a branch is taken only when
	 * activityState is the very same String instance as the literal or ShellShopActivity constant
	 * it is checked against.
	 */
	private String activityState;

	/**
	 * Price icon per currency. Index 0 is used when a slot's money type equals "10" (ignoring
	 * case), index 1 for any other value.
	 */
	private int[] moneyType = { R.drawable.task_small_gold,
			R.drawable.haiyoubei };

	/**
	 * Read only in initValue. When a row has no second item and either goodsNumber is 0 or it
	 * equals 2p+1, the whole lower half is made invisible instead of showing an empty frame.
	 */
	public int goodsNumber = 0;
	/**
	 * Added to the item count in getCount, so the list holds extra empty places after the items.
	 * For example, 5 items and bagNumber 3 make 8 places, which is 4 rows; rows 3 and beyond have
	 * only frames.
	 */
	public int bagNumber = 0;

	/**
	 * Player data that each item's vocation and level are compared against to decide whether they
	 * are drawn in red.
	 */
	private RoleInf inf = RoleInf.getInstance();
	private boolean even = true;
	/** 物品表 */
	private List<GoodsSlot> goodslist = new ArrayList<GoodsSlot>();

	/**
	 * Stores the caller's list reference rather than a copy. Later changes the caller makes to
	 * that list are seen by getCount, getView and the click handlers, and release() empties the
	 * caller's list as well.
	 */
	public GoodsAdapter(Context mContext, String activityState,
			List<GoodsSlot> list) {
		this.context = mContext;
		infater = LayoutInflater.from(mContext);
		this.activityState = activityState;
		this.goodslist = list;
	}

	/**
	 * Calls release on each slot in order and then clears the list. Afterwards getCount counts
	 * only bagNumber, and any tap on a still-visible row finds its index past the end and opens
	 * nothing.
	 */
	public void release() {
		for (int i = 0; i < goodslist.size(); i++) {
			GoodsSlot slot = goodslist.get(i);
			slot.release();
		}
		goodslist.clear();
	}

	/**
	 * Returns the row count as the ceiling of (items + bagNumber) / 2. For example, 7 items and
	 * bagNumber 0 give 7/2 + 1 = 4 rows, and the last row shows item 6 with an empty lower half.
	 * An even total such as 6 gives exactly 3 rows.
	 */
	public int getCount() {
		if ((goodslist.size() + bagNumber) % 2 == 0) {
			number = ((goodslist.size() + bagNumber) / 2);
			return ((goodslist.size() + bagNumber) / 2);
		} else {
			even = false;
			number = ((goodslist.size() + bagNumber) / 2) + 1;
			return ((goodslist.size() + bagNumber) / 2) + 1;
		}
	}

	/**
	 * A row holds two items, so no single item object is returned for a position. Item data is
	 * reached through goodslist by index instead.
	 */
	public Object getItem(int position) {
		return null;
	}

	/**
	 * Every row reports id 0.
	 */
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Binds row position to items 2*position and 2*position+1. A row is inflated only when no
	 * recycled view is given. Either way the halves are looked up again, filled by initUI and
	 * initValue, and each half that has an item gets a new click listener. At the end both halves
	 * are made clickable.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final copy of position so the click listeners can compute the item index when they run.
		final int i = position;
		if (convertView == null) {
			// Inflated without a parent view; one inflated layout holds both halves, each with the
			// same inner view ids.
			convertView = infater.inflate(R.layout.bag_goods_item_two, null);
			viewUp = convertView.findViewById(R.id.bag_goods_item_two_1);

			ImageView bg1 = ((ImageView) viewUp
					.findViewById(R.id.bag_goods_item_bg));
			// The frame background is set here on inflation, and initUI sets it again on every
			// bind.
			bg1.setBackgroundDrawable(ResourceManager.getInstance()
					.getBitmap("/swf/dialog_bg_245.swf", hashCode())
					.getBitmapDrawable());
			// Records the upper half's id under its resource name in Config.ClickAbleViewNames
			// each time a row is inflated.
			Config.ClickAbleViewNames.put("R.id.bag_goods_item_two_1",
					R.id.bag_goods_item_two_1);
			viewDown = convertView.findViewById(R.id.bag_goods_item_two_2);

			ImageView bg2 = ((ImageView) viewDown
					.findViewById(R.id.bag_goods_item_bg));
			bg2.setBackgroundDrawable(ResourceManager.getInstance()
					.getBitmap("/swf/dialog_bg_245.swf", hashCode())
					.getBitmapDrawable());
		}
		// Looked up again for recycled rows as well. The shared fields may still point at the
		// halves of whichever row was bound last, not at this convertView.
		viewUp = convertView.findViewById(R.id.bag_goods_item_two_1);
		viewDown = convertView.findViewById(R.id.bag_goods_item_two_2);
		// Captured for this row so each click listener can point viewUp and viewDown back at its
		// own halves, whatever row getView bound since.
		final View rowUp = viewUp;
		final View rowDown = viewDown;

		// initUI must run before initValue. It fills the widget fields that initValue writes to,
		// and on the very first bind it captures the default colours that initValue restores.
		this.initUI(position);
		this.initValue(position);
		// Only an upper half that holds an item gets a listener. With 5 items, row 2 gets one (4 <
		// 5) but row 3 does not (6 >= 5).
		if (position * 2 < goodslist.size()) {
			viewUp.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Redirects the shared fields to this row's halves first, so the clickable
					// check and the disabling below act on the tapped row rather than the last one
					// bound.
					viewUp = rowUp;
					viewDown = rowDown;
					// Clickability acts as a lock. Both halves are disabled as soon as one is
					// tapped and re-enabled by the dialog's dismiss listener, so a second tap
					// while the dialog is open does nothing. getView also re-enables them whenever
					// the row is bound again.
					if (viewUp.isClickable()) {
						viewUp.setClickable(false);
						viewDown.setClickable(false);
						MP3PlayerManager.playMusic(context, false, 2);

						// Upper half of row i holds item 2i; for example, row 3 maps to item 6.
						index = i * 2;
						// When the list has shrunk since the row was bound, for example emptied by
						// release(), the index is past the end and no dialog opens.
						if (index <= goodslist.size() - 1) {
							goodsSlot = goodslist.get(index);
							name = goodslist.get(index).getGoodsName();
							// Each state builds its own dialog. Bag states BG100000 and BG100001
							// pass the slot's bag id. Most shop states pass its goods code, and
							// ST100005 passes its exchange id. MA100004, ST100003, T_ATHLETICS and
							// BG100002 use EquipmentCompareDialog with the slot's type and
							// equipment id. A state with no branch, such as ST100004, opens no
							// dialog.
							if (activityState == "BG100000") {
								GoodsDialog dialog;
								// In BG100000, a slot whose type matches the skill-scroll string
								// (ignoring case) gets GoodsDialog with 10; every other slot gets
								// it with 2.
								if (goodslist.get(index).getType()
										.equalsIgnoreCase("技能卷轴")) {
									dialog = new GoodsDialog(context, 10,
											goodslist.get(index).getBagId());
								} else {
									dialog = new GoodsDialog(context, 2,
											goodslist.get(index).getBagId());
								}
								dialog.show();
								// Re-enables both halves when the dialog closes. It goes through
								// the shared fields as they stand at dismiss time, not through
								// rowUp and rowDown.
								dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

									@Override
									public void onDismiss(DialogInterface dialog) {
										viewUp.setClickable(true);
										viewDown.setClickable(true);
									}
								});
							} else if (activityState == "BG100001") {
								Dialog dialog = new GoodsDialog(context, 6,
										goodslist.get(index).getBagId());
								dialog.show();
								dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										viewUp.setClickable(true);
										viewDown.setClickable(true);
									}
								});
							} else if (activityState == "BG100002") {
								// Only the bag state passes the bag id through setPackageId. The
								// shop states that use this dialog call initValue alone. Both
								// calls happen after show().
								EquipmentCompareDialog dialog = new EquipmentCompareDialog(
										context, 0);
								dialog.show();
								dialog.setPackageId(goodslist.get(index)
										.getBagId());
								dialog.initValue(goodslist.get(index).getType(),
										goodslist.get(index).getEquipmentId());
								dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										viewUp.setClickable(true);
										viewDown.setClickable(true);
									}
								});
							} else if (activityState == "MA100000"
									|| activityState == "HOT") {
								// i * 2 here equals index, so this is the slot that was just
								// stored in goodsSlot.
								Dialog dialog = new GoodsDialog(context, 0,
										goodslist.get(i * 2).getGoodsCode());
								dialog.show();
								dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										viewUp.setClickable(true);
										viewDown.setClickable(true);
									}
								});
							} else if (activityState == "MA100001") {
								Dialog dialog = new GoodsDialog(context, 0,
										goodslist.get(i * 2).getGoodsCode());
								dialog.show();
								dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										viewUp.setClickable(true);
										viewDown.setClickable(true);
									}
								});
							} else if (activityState == "MA100002") {
								Dialog dialog = new GoodsDialog(context, 0,
										goodslist.get(i * 2).getGoodsCode());
								dialog.show();
								dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										viewUp.setClickable(true);
										viewDown.setClickable(true);
									}
								});
							} else if (activityState == "MA100003") {
								// MA100003 passes 3 instead of 0, with the same goods code
								// argument as the other MA states.
								Dialog dialog = new GoodsDialog(context, 3,
										goodslist.get(i * 2).getGoodsCode());
								dialog.show();
								dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										viewUp.setClickable(true);
										viewDown.setClickable(true);
									}
								});
							} else if (activityState == "MA100004") {
								// MA100004 compares equipment with 4, while ST100003 and
								// T_ATHLETICS use 3 with the same type and equipment id arguments.
								EquipmentCompareDialog dialog = new EquipmentCompareDialog(
										context, 4);
								dialog.show();
								dialog.initValue(goodslist.get(i * 2).getType(),
										goodslist.get(i * 2).getEquipmentId());
								dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										viewUp.setClickable(true);
										viewDown.setClickable(true);
									}
								});
							} else if (activityState == "MA100005") {
								Dialog dialog = new GoodsDialog(context, 0,
										goodslist.get(i * 2).getGoodsCode());
								dialog.show();
								dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										viewUp.setClickable(true);
										viewDown.setClickable(true);
									}
								});
							} else if (activityState == "ST100000") {
								// ST100000, ST100001 and T_HERO all pass 1 with the goods code;
								// ST100002 passes 4.
								Dialog dialog = new GoodsDialog(context, 1,
										goodslist.get(i * 2).getGoodsCode());
								dialog.show();
								dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										viewUp.setClickable(true);
										viewDown.setClickable(true);
									}
								});
							} else if (activityState == "ST100001") {
								Dialog dialog = new GoodsDialog(context, 1,
										goodslist.get(i * 2).getGoodsCode());
								dialog.show();
								dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										viewUp.setClickable(true);
										viewDown.setClickable(true);
									}
								});
							} else if (activityState == "ST100002") {
								Dialog dialog = new GoodsDialog(context, 4,
										goodslist.get(i * 2).getGoodsCode());
								dialog.show();
								dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										viewUp.setClickable(true);
										viewDown.setClickable(true);
									}
								});
							} else if (activityState == "ST100003") {
								EquipmentCompareDialog dialog = new EquipmentCompareDialog(
										context, 3);
								dialog.show();
								dialog.initValue(goodslist.get(i * 2).getType(),
										goodslist.get(i * 2).getEquipmentId());
								dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										viewUp.setClickable(true);
										viewDown.setClickable(true);
									}
								});
							} else if (activityState == ShellShopActivity.T_ATHLETICS) {
								EquipmentCompareDialog dialog = new EquipmentCompareDialog(
										context, 3);
								dialog.show();
								dialog.initValue(goodslist.get(i * 2).getType(),
										goodslist.get(i * 2).getEquipmentId());
								dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										viewUp.setClickable(true);
										viewDown.setClickable(true);
									}
								});
							} else if (activityState == "ST100005") {
								// ST100005 is the only state that identifies the slot by its
								// exchange id rather than its goods code or bag id.
								Dialog dialog = new GoodsDialog(context, 5,
										goodslist.get(i * 2).getExchangeId());
								dialog.show();
								dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										viewUp.setClickable(true);
										viewDown.setClickable(true);
									}
								});
							} else if (activityState == ShellShopActivity.T_HERO) {
								Dialog dialog = new GoodsDialog(context, 1,
										goodslist.get(i * 2).getGoodsCode());
								dialog.show();
								dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										viewUp.setClickable(true);
										viewDown.setClickable(true);
									}
								});
							}

						}
					}
				}

			});
		}

		// A lower half gets a listener only when a second item exists. With 5 items, row 2's lower
		// half would be item 5, which is past the end, so it gets none.
		if (position * 2 + 1 < goodslist.size()) {

			viewDown.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Same redirection as in the upper listener, so this tap locks and unlocks the
					// tapped row.
					viewUp = rowUp;
					viewDown = rowDown;
					if (viewDown.isClickable()) {
						viewDown.setClickable(false);
						viewUp.setClickable(false);
						MP3PlayerManager.playMusic(context, false, 2);
						// Lower half of row i holds item 2i+1; for example, row 3 maps to item 7.
						index = i * 2 + 1;

						if (index <= goodslist.size() - 1) {
							goodsSlot = goodslist.get(index);
							name = goodslist.get(index).getGoodsName();
							// The branches mirror the upper half's listener state for state,
							// differing only in the item index used.
							if (activityState == "BG100000") {
								Dialog dialog;
								if (goodslist.get(index).getType()
										.equalsIgnoreCase("技能卷轴")) {
									dialog = new GoodsDialog(context, 10,
											goodslist.get(index).getBagId());
								} else {
									dialog = new GoodsDialog(context, 2,
											goodslist.get(index).getBagId());
								}
								dialog.show();
								dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

									@Override
									public void onDismiss(DialogInterface dialog) {
										viewUp.setClickable(true);
										viewDown.setClickable(true);
									}
								});
							} else if (activityState == "BG100001") {

								Dialog dialog = new GoodsDialog(context, 6,
										goodslist.get(i * 2 + 1).getBagId());
								dialog.show();
								dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										viewUp.setClickable(true);
										viewDown.setClickable(true);
									}
								});
							} else if (activityState == "BG100002") {
								EquipmentCompareDialog dialog = new EquipmentCompareDialog(
										context, 0);
								dialog.show();
								dialog.setPackageId(goodslist.get(i * 2 + 1)
										.getBagId());
								dialog.initValue(
										goodslist.get(i * 2 + 1).getType(),
										goodslist.get(i * 2 + 1)
												.getEquipmentId());
								dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										viewUp.setClickable(true);
										viewDown.setClickable(true);
									}
								});
							} else if (activityState == "MA100000"
									|| activityState == "HOT") {
								Dialog dialog = new GoodsDialog(context, 0,
										goodslist.get(i * 2 + 1).getGoodsCode());
								dialog.show();
								dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										viewUp.setClickable(true);
										viewDown.setClickable(true);
									}
								});
							} else if (activityState == "MA100001") {
								Dialog dialog = new GoodsDialog(context, 0,
										goodslist.get(i * 2 + 1).getGoodsCode());
								dialog.show();
								dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										viewUp.setClickable(true);
										viewDown.setClickable(true);
									}
								});
							} else if (activityState == "MA100002") {
								Dialog dialog = new GoodsDialog(context, 0,
										goodslist.get(i * 2 + 1).getGoodsCode());
								dialog.show();
								dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										viewUp.setClickable(true);
										viewDown.setClickable(true);
									}
								});
							} else if (activityState == "MA100003") {
								Dialog dialog = new GoodsDialog(context, 3,
										goodslist.get(i * 2 + 1).getGoodsCode());
								dialog.show();
								dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										viewUp.setClickable(true);
										viewDown.setClickable(true);
									}
								});
							} else if (activityState == "MA100004") {
								EquipmentCompareDialog dialog = new EquipmentCompareDialog(
										context, 4);
								dialog.show();
								dialog.initValue(
										goodslist.get(i * 2 + 1).getType(),
										goodslist.get(i * 2 + 1)
												.getEquipmentId());
								dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										viewUp.setClickable(true);
										viewDown.setClickable(true);
									}
								});
							} else if (activityState == "MA100005") {
								Dialog dialog = new GoodsDialog(context, 0,
										goodslist.get(i * 2 + 1).getGoodsCode());
								dialog.show();
								dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										viewUp.setClickable(true);
										viewDown.setClickable(true);
									}
								});
							} else if (activityState == "ST100000") {
								Dialog dialog = new GoodsDialog(context, 1,
										goodslist.get(i * 2 + 1).getGoodsCode());
								dialog.show();
								dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										viewUp.setClickable(true);
										viewDown.setClickable(true);
									}
								});
							} else if (activityState == "ST100001") {
								Dialog dialog = new GoodsDialog(context, 1,
										goodslist.get(i * 2 + 1).getGoodsCode());
								dialog.show();
								dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										viewUp.setClickable(true);
										viewDown.setClickable(true);
									}
								});
							} else if (activityState == "ST100002") {
								Dialog dialog = new GoodsDialog(context, 4,
										goodslist.get(i * 2 + 1).getGoodsCode());
								dialog.show();
								dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										viewUp.setClickable(true);
										viewDown.setClickable(true);
									}
								});
							} else if (activityState == "ST100003") {
								EquipmentCompareDialog dialog = new EquipmentCompareDialog(
										context, 3);
								dialog.show();
								dialog.initValue(
										goodslist.get(i * 2 + 1).getType(),
										goodslist.get(i * 2 + 1)
												.getEquipmentId());
								dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										viewUp.setClickable(true);
										viewDown.setClickable(true);
									}
								});
							} else if (activityState == ShellShopActivity.T_ATHLETICS) {
								EquipmentCompareDialog dialog = new EquipmentCompareDialog(
										context, 3);
								dialog.show();
								dialog.initValue(
										goodslist.get(i * 2 + 1).getType(),
										goodslist.get(i * 2 + 1)
												.getEquipmentId());
								dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										viewUp.setClickable(true);
										viewDown.setClickable(true);
									}
								});
							} else if (activityState == "ST100005") {
								Dialog dialog = new GoodsDialog(context, 5,
										goodslist.get(i * 2 + 1).getExchangeId());
								dialog.show();
								dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										viewUp.setClickable(true);
										viewDown.setClickable(true);
									}
								});
							} else if (activityState == ShellShopActivity.T_HERO) {
								Dialog dialog = new GoodsDialog(context, 1,
										goodslist.get(i * 2 + 1).getGoodsCode());
								dialog.show();
								dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										viewUp.setClickable(true);
										viewDown.setClickable(true);
									}
								});
							}

						}
					}
				}
			});
		}
		// Runs on every bind, so a recycled row that was locked by a tap becomes clickable again
		// once it is rebound.
		viewUp.setClickable(true);
		viewDown.setClickable(true);

		return convertView;
	}

	/**
	 * 初始话控件 赋值
	 * 
	 * @param position
	 */
	private void initUI(final int position) {

		// Every widget is looked up inside the current viewUp, so this must follow getView's
		// assignment of viewUp and viewDown for the row.
		bgUp = ((ImageView) viewUp.findViewById(R.id.bag_goods_item_bg));
		bgUp.setBackgroundDrawable(ResourceManager.getInstance()
				.getBitmap("/swf/dialog_bg_245.swf", hashCode())
				.getBitmapDrawable());
		headUP = ((ImageView) viewUp.findViewById(R.id.bag_goods_item_head));
		headUP.setBackgroundDrawable(ResourceManager.getInstance()
				.getBitmap("/swf/shangpintukuang_bg.swf", hashCode())
				.getBitmapDrawable());
		nameUP = ((TextView) viewUp.findViewById(R.id.bag_goods_item_name));
		typeUP = ((TextView) viewUp.findViewById(R.id.bag_goods_item_type));
		typeTitleUP = ((TextView) viewUp
				.findViewById(R.id.bag_goods_item_type_title));
		vocationUP = ((TextView) viewUp
				.findViewById(R.id.bag_goods_item_vocation));
		vocationTitleUP = ((TextView) viewUp
				.findViewById(R.id.bag_goods_item_vocation_title));
		levelUP = ((TextView) viewUp.findViewById(R.id.bag_goods_item_level));
		levelTitleUP = ((TextView) viewUp
				.findViewById(R.id.bag_goods_item_level_title));
		numberUP = ((TextView) viewUp.findViewById(R.id.bag_goods_item_number));
		priceLayoutUP = ((LinearLayout) viewUp
				.findViewById(R.id.bag_goods_item_priceLayout));
		priceUP = ((TextView) viewUp.findViewById(R.id.bag_goods_item_price));
		VIPpriceUP = ((TextView) viewUp
				.findViewById(R.id.bag_goods_item_vipprice));
		priceLayoutUP = ((LinearLayout) viewUp
				.findViewById(R.id.bag_goods_item_priceLayout));
		typeLayoutUP = ((LinearLayout) viewUp
				.findViewById(R.id.bag_goods_item_type_layout));
		vocationLayoutUP = ((LinearLayout) viewUp
				.findViewById(R.id.bag_goods_item_vocation_layout));
		levelLayoutUP = ((LinearLayout) viewUp
				.findViewById(R.id.bag_goods_item_level_layout));
		priceImageUP = ((ImageView) viewUp
				.findViewById(R.id.bag_goods_item_price_bg));
		VIPpriceImageUP = ((ImageView) viewUp
				.findViewById(R.id.bag_goods_item_vipprice_bg));
		exchangeUP = ((TextView) viewUp
				.findViewById(R.id.bag_goods_item_exchange));
		hotUP = ((TextView) viewUp.findViewById(R.id.bag_goods_item_hot));
		timeUP = ((TimeTextView) viewUp.findViewById(R.id.bag_goods_item_time));
		useIvUP = ((ImageView) viewUp.findViewById(R.id.bag_goods_item_use));
		durabilityIvUP = (ImageView) viewUp
				.findViewById(R.id.bag_goods_item_durability);
		exchange1_imageUp = ((ImageView) viewUp
				.findViewById(R.id.bag_goods_item_image_exchange1));
		exchange1_tvUp = ((TextView) viewUp
				.findViewById(R.id.bag_goods_item_tv_exchange1));
		exchange2_imageUp = ((ImageView) viewUp
				.findViewById(R.id.bag_goods_item_image_exchange2));
		exchange2_tvUp = ((TextView) viewUp
				.findViewById(R.id.bag_goods_item_tv_exchange2));
		exchange3_imageUp = ((ImageView) viewUp
				.findViewById(R.id.bag_goods_item_image_exchange3));
		exchange3_tvUp = ((TextView) viewUp
				.findViewById(R.id.bag_goods_item_tv_exchange3));

		// The lower half uses the same view ids as the upper half, looked up inside viewDown
		// instead.
		bgDown = ((ImageView) viewDown.findViewById(R.id.bag_goods_item_bg));
		bgDown.setBackgroundDrawable(ResourceManager.getInstance()
				.getBitmap("/swf/dialog_bg_245.swf", hashCode())
				.getBitmapDrawable());
		headDown = ((ImageView) viewDown.findViewById(R.id.bag_goods_item_head));
		headDown.setBackgroundDrawable(ResourceManager.getInstance()
				.getBitmap("/swf/shangpintukuang_bg.swf", hashCode())
				.getBitmapDrawable());
		nameDown = ((TextView) viewDown.findViewById(R.id.bag_goods_item_name));
		typeDown = ((TextView) viewDown.findViewById(R.id.bag_goods_item_type));
		typeTitleDown = ((TextView) viewDown
				.findViewById(R.id.bag_goods_item_type_title));
		vocationDown = ((TextView) viewDown
				.findViewById(R.id.bag_goods_item_vocation));
		vocationTitleDown = ((TextView) viewDown
				.findViewById(R.id.bag_goods_item_vocation_title));
		levelDown = ((TextView) viewDown.findViewById(R.id.bag_goods_item_level));
		levelTitleDown = ((TextView) viewDown
				.findViewById(R.id.bag_goods_item_level_title));
		numberDown = ((TextView) viewDown
				.findViewById(R.id.bag_goods_item_number));
		priceLayoutDown = ((LinearLayout) viewDown
				.findViewById(R.id.bag_goods_item_priceLayout));
		priceDown = ((TextView) viewDown.findViewById(R.id.bag_goods_item_price));
		VIPpriceDown = ((TextView) viewDown
				.findViewById(R.id.bag_goods_item_vipprice));
		typeLayoutDown = ((LinearLayout) viewDown
				.findViewById(R.id.bag_goods_item_type_layout));
		vocationLayoutDown = ((LinearLayout) viewDown
				.findViewById(R.id.bag_goods_item_vocation_layout));
		levelLayoutDown = ((LinearLayout) viewDown
				.findViewById(R.id.bag_goods_item_level_layout));
		priceImageDown = ((ImageView) viewDown
				.findViewById(R.id.bag_goods_item_price_bg));
		VIPpriceImageDown = ((ImageView) viewDown
				.findViewById(R.id.bag_goods_item_vipprice_bg));
		exchangeDown = ((TextView) viewDown
				.findViewById(R.id.bag_goods_item_exchange));

		hotDown = ((TextView) viewDown.findViewById(R.id.bag_goods_item_hot));
		timeDown = ((TimeTextView) viewDown
				.findViewById(R.id.bag_goods_item_time));
		useIvDown = ((ImageView) viewDown.findViewById(R.id.bag_goods_item_use));
		durabilityIvDown = (ImageView) viewDown
				.findViewById(R.id.bag_goods_item_durability);

		exchange1_imageDown = ((ImageView) viewDown
				.findViewById(R.id.bag_goods_item_image_exchange1));
		exchange1_tvDown = ((TextView) viewDown
				.findViewById(R.id.bag_goods_item_tv_exchange1));
		exchange2_imageDown = ((ImageView) viewDown
				.findViewById(R.id.bag_goods_item_image_exchange2));
		exchange2_tvDown = ((TextView) viewDown
				.findViewById(R.id.bag_goods_item_tv_exchange2));
		exchange3_imageDown = ((ImageView) viewDown
				.findViewById(R.id.bag_goods_item_image_exchange3));
		exchange3_tvDown = ((TextView) viewDown
				.findViewById(R.id.bag_goods_item_tv_exchange3));
		// The first bind is on a freshly inflated row, so these are the layout's own colours.
		if (nameColor == null) {
			nameColor = nameUP.getTextColors();
			vocationColor = vocationUP.getTextColors();
			vocationTitleColor = vocationTitleUP.getTextColors();
			levelColor = levelUP.getTextColors();
			levelTitleColor = levelTitleUP.getTextColors();
		}
		// The typeface is applied on every bind, not only on inflation, because initUI runs for
		// recycled rows as well.
		setTypeface();
	}

	/**
	 * Applies App.tf to every text widget of both halves. It relies on initUI having just looked
	 * those widgets up for the current row.
	 */
	private void setTypeface() {
		nameUP.setTypeface(App.tf);
		hotUP.setTypeface(App.tf);
		typeUP.setTypeface(App.tf);
		vocationUP.setTypeface(App.tf);
		levelUP.setTypeface(App.tf);
		typeTitleUP.setTypeface(App.tf);
		vocationTitleUP.setTypeface(App.tf);
		levelTitleUP.setTypeface(App.tf);
		numberUP.setTypeface(App.tf);
		priceUP.setTypeface(App.tf);
		VIPpriceUP.setTypeface(App.tf);
		exchangeUP.setTypeface(App.tf);
		exchange1_tvUp.setTypeface(App.tf);
		exchange2_tvUp.setTypeface(App.tf);
		exchange3_tvUp.setTypeface(App.tf);
		timeUP.setTypeface(App.tf);
		nameDown.setTypeface(App.tf);
		hotDown.setTypeface(App.tf);
		typeDown.setTypeface(App.tf);
		vocationDown.setTypeface(App.tf);
		levelDown.setTypeface(App.tf);
		typeTitleDown.setTypeface(App.tf);
		vocationTitleDown.setTypeface(App.tf);
		levelTitleDown.setTypeface(App.tf);
		numberDown.setTypeface(App.tf);
		priceDown.setTypeface(App.tf);
		VIPpriceDown.setTypeface(App.tf);
		exchangeDown.setTypeface(App.tf);
		exchange1_tvDown.setTypeface(App.tf);
		exchange2_tvDown.setTypeface(App.tf);
		exchange3_tvDown.setTypeface(App.tf);
		timeDown.setTypeface(App.tf);
	}

	/**
	 * Fills the upper half from item 2p and the lower half from item 2p+1, hiding a half's content
	 * when its index is past the end. Afterwards it applies the per-state visibility rules to both
	 * halves. Those rules run last, so they override the visibility set while filling.
	 */
	private void initValue(int position) {
		// ---------------------------------------------UP-------------------------------------------------

		if (position * 2 >= goodslist.size()) {
			goneViewUp();

		} else {
			nameUP.setText(goodslist.get(position * 2).getGoodsName());
			// Colours are reset to the captured defaults before any override, so red or golden
			// text from an item previously shown in this recycled view does not carry over.
			nameUP.setTextColor(nameColor);
			vocationUP.setTextColor(vocationColor);
			vocationTitleUP.setTextColor(vocationTitleColor);
			levelUP.setTextColor(levelColor);
			levelTitleUP.setTextColor(levelTitleColor);
			// Types "10", "20", "30" and "40" get fixed weapon, armour, accessory and artifact
			// labels and show the type row. For 10, 20 and 40, a durability of 0 also shows an
			// overlay icon; type 40 uses a different image from 10 and 20.
			if (goodslist.get(position * 2).getType()
					.equalsIgnoreCase("10")) {
				typeUP.setText("武器");
				typeLayoutUP.setVisibility(View.VISIBLE);

				if (goodslist.get(position * 2).getDurability() == 0) {
					durabilityIvUP.setVisibility(View.VISIBLE);
					IBitmap bitmap = ResourceManager
							.getInstance()
							.getBitmap("/swf/xiuli.swf",
									hashCode());
					durabilityIvUP.setImageBitmap(bitmap.getRawBitmap());
				}

			} else if (goodslist.get(position * 2).getType()
					.equalsIgnoreCase("20")) {
				if (goodslist.get(position * 2).getDurability() == 0) {
					durabilityIvUP.setVisibility(View.VISIBLE);
					IBitmap bitmap = ResourceManager
							.getInstance()
							.getBitmap("/swf/xiuli.swf",
									hashCode());
					durabilityIvUP.setImageBitmap(bitmap.getRawBitmap());
				}
				typeUP.setText("盔甲");
				typeLayoutUP.setVisibility(View.VISIBLE);

				IBitmap bitmap = ResourceManager.getInstance().getBitmap(
						"/swf/xiuli.swf", hashCode());
				durabilityIvUP.setImageBitmap(bitmap.getRawBitmap());
			} else if (goodslist.get(position * 2).getType()
					.equalsIgnoreCase("30")) {
				typeUP.setText("饰品");
				typeLayoutUP.setVisibility(View.VISIBLE);
			} else if (goodslist.get(position * 2).getType()
					.equalsIgnoreCase("40")) {
				typeUP.setText("神器");
				typeLayoutUP.setVisibility(View.VISIBLE);

				if (goodslist.get(position * 2).getDurability() == 0) {
					durabilityIvUP.setVisibility(View.VISIBLE);
					IBitmap bitmap = ResourceManager.getInstance().getBitmap(
							"/swf/chong.swf", hashCode());
					durabilityIvUP.setImageBitmap(bitmap.getRawBitmap());

				}
			} else {
				// Any other type is shown as its raw text. A goods code longer than 10 characters
				// also turns the name golden; for example, an 11-character code does, a
				// 10-character one does not.
				typeUP.setText(goodslist.get(position * 2).getType() + "");
				if (goodslist.get(position * 2).getGoodsCode().length() > 10) {
					nameUP.setTextColor(context.getResources().getColor(
							R.color.golden_yellow));
				}
			}

			// The count is prefixed with X; for example, 3 shows as "X3".
			numberUP.setText("X" + goodslist.get(position * 2).getNumber());

			if (goodslist.get(position * 2).getMoneyType()
					.equalsIgnoreCase("10")) {
				priceImageUP.setImageResource(moneyType[0]);
			} else {
				priceImageUP.setImageResource(moneyType[1]);
			}

			// Vocations 10 and 20 get their class labels. A value of 0 or less hides the vocation
			// row with INVISIBLE, which keeps its space. Any other positive value sets no text.
			if (goodslist.get(position * 2).getVocation() == 10) {
				String vocation = "战士";
				vocationUP.setText(vocation);
			} else if (goodslist.get(position * 2).getVocation() == 20) {
				String vocation = "刺客";
				vocationUP.setText(vocation);
			} else if (goodslist.get(position * 2).getVocation() <= 0) {
				vocationLayoutUP.setVisibility(View.INVISIBLE);
			}

			if (goodslist.get(position * 2).getLevel() <= 0) {
				levelLayoutUP.setVisibility(View.INVISIBLE);
			}

			// Red when the item's vocation differs from the player's. This includes 0, whose row
			// was just hidden.
			if (goodslist.get(position * 2).getVocation() != inf.getVocation()) {

				vocationUP.setTextColor(context.getResources().getColor(
						R.color.red_goods));
				vocationTitleUP.setTextColor(context.getResources().getColor(
						R.color.red_goods));
			}

			// Red when the item needs a higher level than the player has; for example, an item at
			// level 30 with the player at 25. Equal levels keep the default colour.
			if (inf.getLevel() < goodslist.get(position * 2).getLevel()) {
				levelUP.setTextColor(context.getResources().getColor(
						R.color.red_goods));
				levelTitleUP.setTextColor(context.getResources().getColor(
						R.color.red_goods));
			}
			// The level text is set even when the level row was hidden above.
			levelUP.setText(goodslist.get(position * 2).getLevel() + "");
			priceUP.setText(goodslist.get(position * 2).getPrice() + "");
			VIPpriceUP.setText(goodslist.get(position * 2).getVipPrice() + "");

			// A finished icon is drawn at once. An unfinished one gets an ItemResourceListener
			// holding this half's head view and the icon. A null icon sets nothing.
			IBitmap icon = goodslist.get(position * 2).getIcon();
			if (icon != null) {
				if (icon.isCompleted()) {
					headUP.setImageDrawable(icon.getBitmapDrawable());
				} else {
					icon.setListener(new ItemResourceListener(headUP, icon));
				}
			}

			// Every filled half gets its item's time. Only MA100004 also calls setPublicTimer, and
			// only that state makes the timer visible.
			timeUP.setTime(goodslist.get(position * 2).getTime());
			if (activityState == "MA100004") {
				timeUP.setPublicTimer();
			}

			// newProduct 1 selects the "new" label and 0 the "hot" label; other values set no
			// text. The label is only made visible in state HOT.
			if (goodslist.get(position * 2).getNewProduct() == 1) {
				hotUP.setText("新品");
			} else if (goodslist.get(position * 2).getNewProduct() == 0) {
				hotUP.setText("热门");
			}

			// An exchange description, when present, replaces the price text set just above and
			// removes the VIP price.
			if (goodslist.get(position * 2).getExchangeDis() != null) {
				priceUP.setText(goodslist.get(position * 2).getExchangeDis());
				VIPpriceUP.setVisibility(View.GONE);
			}

			// A use flag of 1 shows the use icon.
			if (goodslist.get(position * 2).getUse() == 1) {
				useIvUP.setVisibility(View.VISIBLE);
			}

			// Up to three exchange requirements fill slots 1 to 3 in list order. Each shows its
			// icon and "X" followed by its count cast to int. Entries after the third match no
			// case and are not shown. An empty list leaves all three slots as they were.
			for (int i = 0; i < goodslist.get(position * 2).getExchangeList()
					.size(); i++) {
				switch (i) {
				case 0:
					exchange1_imageUp.setVisibility(View.VISIBLE);
					exchange1_tvUp.setVisibility(View.VISIBLE);
					exchange1_imageUp
							.setImageBitmap(goodslist
									.get(position * 2)
									.getExchangeList().get(i).getExchangeIcon()
									.getBitmap());
					exchange1_tvUp
							.setText("X"
									+ (int) goodslist
											.get(position * 2)
											.getExchangeList().get(i)
											.getExchangeCount());
					break;
				case 1:
					exchange2_imageUp.setVisibility(View.VISIBLE);
					exchange2_tvUp.setVisibility(View.VISIBLE);
					exchange2_imageUp
							.setImageBitmap(goodslist
									.get(position * 2)
									.getExchangeList().get(i).getExchangeIcon()
									.getBitmap());
					exchange2_tvUp
							.setText("X"
									+ (int) goodslist
											.get(position * 2)
											.getExchangeList().get(i)
											.getExchangeCount());
					break;
				case 2:
					exchange3_imageUp.setVisibility(View.VISIBLE);
					exchange3_tvUp.setVisibility(View.VISIBLE);
					exchange3_imageUp
							.setImageBitmap(goodslist
									.get(position * 2)
									.getExchangeList().get(i).getExchangeIcon()
									.getBitmap());
					exchange3_tvUp
							.setText("X"
									+ (int) goodslist
											.get(position * 2)
											.getExchangeList().get(i)
											.getExchangeCount());
					break;

				}
			}

		}

		// --------------------------------------------Down---------------------------------------------------------

		if (position * 2 + 1 >= goodslist.size()) {
			// With no second item, goneViewDown hides the content. The lower half itself also
			// becomes invisible when goodsNumber is 0 or equals 2p+1; for example, goodsNumber 7
			// hides the whole lower half of row 3. Otherwise an empty frame is left showing.
			goneViewDown();
			if (position * 2 + 1 == goodsNumber || goodsNumber == 0) {
				viewDown.setVisibility(View.INVISIBLE);
			}
		} else if (position * 2 + 1 < goodslist.size()) {
			// showViewDown reverses both goneViewDown and the whole-half INVISIBLE, either of
			// which an earlier bind of this recycled row may have applied.
			showViewDown();
			nameDown.setText(goodslist.get(position * 2 + 1).getGoodsName());
			// Reset to default colours for the same recycling reason as the upper half.
			nameDown.setTextColor(nameColor);
			vocationDown.setTextColor(vocationColor);
			vocationTitleDown.setTextColor(vocationTitleColor);
			levelDown.setTextColor(levelColor);
			levelTitleDown.setTextColor(levelTitleColor);
			if (goodslist.get(position * 2 + 1).getType()
					.equalsIgnoreCase("10")) {
				typeDown.setText("武器");
				typeLayoutDown.setVisibility(View.VISIBLE);

				if (goodslist.get(position * 2 + 1).getDurability() == 0) {
					durabilityIvDown.setVisibility(View.VISIBLE);
					IBitmap bitmap = ResourceManager
							.getInstance()
							.getBitmap("/swf/xiuli.swf",
									hashCode());
					durabilityIvDown.setImageBitmap(bitmap.getRawBitmap());
				}
			} else if (goodslist.get(position * 2 + 1).getType()
					.equalsIgnoreCase("20")) {
				typeDown.setText("盔甲");
				typeLayoutDown.setVisibility(View.VISIBLE);

				if (goodslist.get(position * 2 + 1).getDurability() == 0) {
					durabilityIvDown.setVisibility(View.VISIBLE);
					IBitmap bitmap = ResourceManager
							.getInstance()
							.getBitmap("/swf/xiuli.swf",
									hashCode());
					durabilityIvDown.setImageBitmap(bitmap.getRawBitmap());
				}
			} else if (goodslist.get(position * 2 + 1).getType()
					.equalsIgnoreCase("30")) {
				typeDown.setText("饰品");
				typeLayoutDown.setVisibility(View.VISIBLE);
			} else if (goodslist.get(position * 2 + 1).getType()
					.equalsIgnoreCase("40")) {
				typeDown.setText("神器");
				typeLayoutDown.setVisibility(View.VISIBLE);

				if (goodslist.get(position * 2 + 1).getDurability() == 0) {
					durabilityIvDown.setVisibility(View.VISIBLE);
					IBitmap bitmap = ResourceManager.getInstance().getBitmap(
							"/swf/chong.swf", hashCode());
					durabilityIvDown.setImageBitmap(bitmap.getRawBitmap());

				}
			} else {
				typeDown
						.setText(goodslist.get(position * 2 + 1).getType() + "");
				if (goodslist.get(position * 2 + 1).getGoodsCode().length() > 10) {
					nameDown.setTextColor(context.getResources().getColor(
							R.color.golden_yellow));
				}
			}

			numberDown.setText("X" + goodslist.get(position * 2 + 1).getNumber());
			if (goodslist.get(position * 2 + 1).getMoneyType()
					.equalsIgnoreCase("10")) {
				priceImageDown.setImageResource(moneyType[0]);
			} else {
				priceImageDown.setImageResource(moneyType[1]);
			}

			if (goodslist.get(position * 2 + 1).getVocation() == 10) {
				String vocation = "战士";
				vocationDown.setText(vocation);
			} else if (goodslist.get(position * 2 + 1).getVocation() == 20) {
				String vocation = "刺客";
				vocationDown.setText(vocation);
			} else if (goodslist.get(position * 2 + 1).getVocation() <= 0) {
				vocationLayoutDown.setVisibility(View.INVISIBLE);
			}

			// The same red rules as the upper half: a vocation mismatch, or an item level above
			// the player's.
			if (goodslist.get(position * 2 + 1).getVocation() != inf.getVocation()) {
				vocationDown.setTextColor(context.getResources().getColor(
						R.color.red_goods));
				vocationTitleDown.setTextColor(context.getResources().getColor(
						R.color.red_goods));
			}

			if (inf.getLevel() < goodslist.get(position * 2 + 1).getLevel()) {
				levelDown.setTextColor(context.getResources().getColor(
						R.color.red_goods));
				levelTitleDown.setTextColor(context.getResources().getColor(
						R.color.red_goods));
			}

			// This level-row check comes after the colour check, unlike in the upper half; neither
			// order affects the result.
			if (goodslist.get(position * 2 + 1).getLevel() <= 0) {
				levelLayoutDown.setVisibility(View.INVISIBLE);
			}
			levelDown.setText(goodslist.get(position * 2 + 1).getLevel() + "");
			priceDown.setText(goodslist.get(position * 2 + 1).getPrice() + "");
			VIPpriceDown
					.setText(goodslist.get(position * 2 + 1).getVipPrice() + "");

			IBitmap icon = goodslist.get(position * 2 + 1).getIcon();
			if (icon != null) {
				if (icon.isCompleted()) {
					headDown.setImageDrawable(icon.getBitmapDrawable());
				} else {
					icon.setListener(new ItemResourceListener(headDown, icon));
				}
			}

			if (goodslist.get(position * 2 + 1).getNewProduct() == 1) {
				hotDown.setText("新品");
			} else if (goodslist.get(position * 2 + 1).getNewProduct() == 0) {
				hotDown.setText("热门");
			}
			// The lower half's timer gets the item's time, and in MA100004 it also calls
			// setPublicTimer, as the upper half does.
			timeDown.setTime(goodslist.get(position * 2 + 1).getTime());

			if (activityState == "MA100004") {
				timeDown.setPublicTimer();
			}

			if (goodslist.get(position * 2 + 1).getExchangeDis() != null) {
				priceDown.setText(goodslist.get(position * 2 + 1)
						.getExchangeDis());
				VIPpriceDown.setVisibility(View.GONE);
			}

			// A use flag of 1 shows the lower half's use icon, as for the upper half.
			if (goodslist.get(position * 2 + 1).getUse() == 1) {
				useIvDown.setVisibility(View.VISIBLE);
			}

			// Fills lower exchange slots 1 to 3 exactly as for the upper half.
			for (int i = 0; i < goodslist.get(position * 2 + 1).getExchangeList()
					.size(); i++) {
				switch (i) {
				case 0:
					exchange1_imageDown.setVisibility(View.VISIBLE);
					exchange1_tvDown.setVisibility(View.VISIBLE);
					exchange1_imageDown
							.setImageBitmap(goodslist
									.get(position * 2 + 1)
									.getExchangeList().get(i).getExchangeIcon()
									.getBitmap());
					exchange1_tvDown
							.setText("X"
									+ (int) goodslist
											.get(position * 2 + 1)
											.getExchangeList().get(i)
											.getExchangeCount());
					break;
				case 1:
					exchange2_imageDown.setVisibility(View.VISIBLE);
					exchange2_tvDown.setVisibility(View.VISIBLE);
					exchange2_imageDown
							.setImageBitmap(goodslist
									.get(position * 2 + 1)
									.getExchangeList().get(i).getExchangeIcon()
									.getBitmap());
					exchange2_tvDown
							.setText("X"
									+ (int) goodslist
											.get(position * 2 + 1)
											.getExchangeList().get(i)
											.getExchangeCount());
					break;
				case 2:
					exchange3_imageDown.setVisibility(View.VISIBLE);
					exchange3_tvDown.setVisibility(View.VISIBLE);
					exchange3_imageDown
							.setImageBitmap(goodslist
									.get(position * 2 + 1)
									.getExchangeList().get(i).getExchangeIcon()
									.getBitmap());
					exchange3_tvDown
							.setText("X"
									+ (int) goodslist
											.get(position * 2 + 1)
											.getExchangeList().get(i)
											.getExchangeCount());
					break;

				}
			}

		}

		// ---------------------------------------按界面显示或隐藏控件-------------------------------------------------
		if (activityState == "BG100001") {
			// BG100000 and BG100001 hide the price layout with INVISIBLE; BG100002 also hides the
			// count.
			priceLayoutUP.setVisibility(View.INVISIBLE);
			priceLayoutDown.setVisibility(View.INVISIBLE);
		} else if (activityState == "BG100000") {
			priceLayoutUP.setVisibility(View.INVISIBLE);
			priceLayoutDown.setVisibility(View.INVISIBLE);
		} else if (activityState == "BG100002") {
			priceLayoutUP.setVisibility(View.INVISIBLE);
			priceLayoutDown.setVisibility(View.INVISIBLE);
			numberUP.setVisibility(View.INVISIBLE);
			numberDown.setVisibility(View.INVISIBLE);
		} else if (activityState == "HOT") {
			// HOT shows the hot label. It removes the count, level and vocation rows with GONE, so
			// unlike INVISIBLE they take no space.
			hotUP.setVisibility(View.VISIBLE);
			hotDown.setVisibility(View.VISIBLE);
			numberUP.setVisibility(View.GONE);
			numberDown.setVisibility(View.GONE);
			levelLayoutUP.setVisibility(View.GONE);
			levelLayoutDown.setVisibility(View.GONE);
			vocationLayoutUP.setVisibility(View.GONE);
			vocationLayoutDown.setVisibility(View.GONE);
		} else if (activityState == "MA100000") {
			// MA100000 to MA100002 hide the level, vocation and count with INVISIBLE, keeping the
			// row layout in place.
			levelLayoutUP.setVisibility(View.INVISIBLE);
			levelLayoutDown.setVisibility(View.INVISIBLE);
			vocationLayoutUP.setVisibility(View.INVISIBLE);
			vocationLayoutDown.setVisibility(View.INVISIBLE);
			numberUP.setVisibility(View.INVISIBLE);
			numberDown.setVisibility(View.INVISIBLE);
		} else if (activityState == "MA100001") {
			levelLayoutUP.setVisibility(View.INVISIBLE);
			levelLayoutDown.setVisibility(View.INVISIBLE);
			vocationLayoutUP.setVisibility(View.INVISIBLE);
			vocationLayoutDown.setVisibility(View.INVISIBLE);
			numberUP.setVisibility(View.INVISIBLE);
			numberDown.setVisibility(View.INVISIBLE);
		} else if (activityState == "MA100002") {
			levelLayoutUP.setVisibility(View.INVISIBLE);
			levelLayoutDown.setVisibility(View.INVISIBLE);
			vocationLayoutUP.setVisibility(View.INVISIBLE);
			vocationLayoutDown.setVisibility(View.INVISIBLE);
			numberUP.setVisibility(View.INVISIBLE);
			numberDown.setVisibility(View.INVISIBLE);
		} else if (activityState == "MA100003") {
			numberUP.setVisibility(View.INVISIBLE);
			numberDown.setVisibility(View.INVISIBLE);
		} else if (activityState == "MA100004") {
			// MA100004 removes the count, hides the VIP price and its icon, shows both timers and
			// sets timeCount to 0.
			numberUP.setVisibility(View.GONE);
			numberDown.setVisibility(View.GONE);

			VIPpriceImageUP.setVisibility(View.INVISIBLE);
			VIPpriceUP.setVisibility(View.INVISIBLE);
			VIPpriceImageDown.setVisibility(View.INVISIBLE);
			VIPpriceDown.setVisibility(View.INVISIBLE);
			// 显示时间
			timeUP.setVisibility(View.VISIBLE);
			timeDown.setVisibility(View.VISIBLE);
			timeCount = 0;

		} else if (activityState == "MA100005") {
			numberUP.setVisibility(View.INVISIBLE);
			numberDown.setVisibility(View.INVISIBLE);
		} else if (activityState == "ST100000") {
			numberUP.setVisibility(View.INVISIBLE);
			numberDown.setVisibility(View.INVISIBLE);
			levelLayoutUP.setVisibility(View.INVISIBLE);
			levelLayoutDown.setVisibility(View.INVISIBLE);
			vocationLayoutUP.setVisibility(View.INVISIBLE);
			vocationLayoutDown.setVisibility(View.INVISIBLE);
			// ST100000 to ST100003 force the gold icon, overriding the moneyType choice made while
			// filling, and hide the VIP price. ST100000 and ST100001 also hide level and vocation.
			priceImageUP.setImageResource(R.drawable.task_small_gold);
			VIPpriceImageUP.setVisibility(View.INVISIBLE);
			VIPpriceUP.setVisibility(View.INVISIBLE);

			priceImageDown.setImageResource(R.drawable.task_small_gold);
			VIPpriceImageDown.setVisibility(View.INVISIBLE);
			VIPpriceDown.setVisibility(View.INVISIBLE);

		} else if (activityState == "ST100001") {
			numberUP.setVisibility(View.INVISIBLE);
			numberDown.setVisibility(View.INVISIBLE);
			levelLayoutUP.setVisibility(View.INVISIBLE);
			levelLayoutDown.setVisibility(View.INVISIBLE);
			vocationLayoutUP.setVisibility(View.INVISIBLE);
			vocationLayoutDown.setVisibility(View.INVISIBLE);

			priceImageUP.setImageResource(R.drawable.task_small_gold);
			VIPpriceImageUP.setVisibility(View.INVISIBLE);
			VIPpriceUP.setVisibility(View.INVISIBLE);

			priceImageDown.setImageResource(R.drawable.task_small_gold);
			VIPpriceImageDown.setVisibility(View.INVISIBLE);
			VIPpriceDown.setVisibility(View.INVISIBLE);
		} else if (activityState == "ST100002") {
			numberUP.setVisibility(View.INVISIBLE);
			numberDown.setVisibility(View.INVISIBLE);

			priceImageUP.setImageResource(R.drawable.task_small_gold);
			VIPpriceImageUP.setVisibility(View.INVISIBLE);
			VIPpriceUP.setVisibility(View.INVISIBLE);

			priceImageDown.setImageResource(R.drawable.task_small_gold);
			VIPpriceImageDown.setVisibility(View.INVISIBLE);
			VIPpriceDown.setVisibility(View.INVISIBLE);
		} else if (activityState == "ST100003") {
			numberUP.setVisibility(View.INVISIBLE);
			numberDown.setVisibility(View.INVISIBLE);
			priceImageUP.setImageResource(R.drawable.task_small_gold);
			VIPpriceImageUP.setVisibility(View.INVISIBLE);
			VIPpriceUP.setVisibility(View.INVISIBLE);

			priceImageDown.setImageResource(R.drawable.task_small_gold);
			VIPpriceImageDown.setVisibility(View.INVISIBLE);
			VIPpriceDown.setVisibility(View.INVISIBLE);
		} else if (activityState == "ST100004") {
			numberUP.setVisibility(View.INVISIBLE);
			numberDown.setVisibility(View.INVISIBLE);
			// ST100004 removes all price icons and the VIP price and shows the exchange text in
			// both halves.
			priceImageUP.setVisibility(View.GONE);
			VIPpriceImageUP.setVisibility(View.GONE);
			VIPpriceUP.setVisibility(View.GONE);

			priceImageDown.setVisibility(View.GONE);
			VIPpriceImageDown.setVisibility(View.GONE);
			VIPpriceDown.setVisibility(View.GONE);
			exchangeDown.setVisibility(View.VISIBLE);
			exchangeUP.setVisibility(View.VISIBLE);

		} else if (activityState == "ST100005") {
			numberUP.setVisibility(View.INVISIBLE);
			numberDown.setVisibility(View.INVISIBLE);
			levelLayoutUP.setVisibility(View.INVISIBLE);
			levelLayoutDown.setVisibility(View.INVISIBLE);
			vocationLayoutUP.setVisibility(View.INVISIBLE);
			vocationLayoutDown.setVisibility(View.INVISIBLE);
			// numberUP and numberDown were just set INVISIBLE, but goneExchangeUp and
			// goneExchangeDown set them VISIBLE again, so the count stays shown in ST100005.
			goneExchangeUp();
			goneExchangeDown();
		} else if (activityState == ShellShopActivity.T_HERO) {
			// T_HERO hides count, level, vocation and VIP price with INVISIBLE but keeps the
			// regular price.
			numberUP.setVisibility(View.INVISIBLE);
			numberDown.setVisibility(View.INVISIBLE);
			levelLayoutUP.setVisibility(View.INVISIBLE);
			levelLayoutDown.setVisibility(View.INVISIBLE);
			vocationLayoutUP.setVisibility(View.INVISIBLE);
			vocationLayoutDown.setVisibility(View.INVISIBLE);
			VIPpriceImageUP.setVisibility(View.INVISIBLE);
			VIPpriceUP.setVisibility(View.INVISIBLE);

			VIPpriceImageDown.setVisibility(View.INVISIBLE);
			VIPpriceDown.setVisibility(View.INVISIBLE);
		}
	}


	private void sendRequestEquipmentInfo() {
		ClientCommand cc = new ClientCommand((short) 4018);
		cc.submit(context, true);
	}

	/**
	 * Removes the price and VIP price with their icons and shows the count.
	 */
	private void goneExchangeUp() {
		priceUP.setVisibility(View.GONE);
		VIPpriceUP.setVisibility(View.GONE);
		priceImageUP.setVisibility(View.GONE);
		VIPpriceImageUP.setVisibility(View.GONE);
		numberUP.setVisibility(View.VISIBLE);
	}

	/**
	 * Lower-half counterpart of goneExchangeUp.
	 */
	private void goneExchangeDown() {
		priceDown.setVisibility(View.GONE);
		VIPpriceDown.setVisibility(View.GONE);
		priceImageDown.setVisibility(View.GONE);
		VIPpriceImageDown.setVisibility(View.GONE);
		numberDown.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides every content widget of the upper half with GONE and leaves the background frame. It
	 * does not change the use and durability icons, timer, hot label or exchange slots.
	 */
	private void goneViewUp() {
		headUP.setVisibility(View.GONE);
		nameUP.setVisibility(View.GONE);
		typeUP.setVisibility(View.GONE);
		vocationUP.setVisibility(View.GONE);
		levelUP.setVisibility(View.GONE);
		numberUP.setVisibility(View.GONE);
		priceLayoutUP.setVisibility(View.GONE);
		priceUP.setVisibility(View.GONE);
		VIPpriceUP.setVisibility(View.GONE);
		priceLayoutUP.setVisibility(View.GONE);
		typeLayoutUP.setVisibility(View.GONE);
		vocationLayoutUP.setVisibility(View.GONE);
		levelLayoutUP.setVisibility(View.GONE);
		priceImageUP.setVisibility(View.GONE);
		VIPpriceImageUP.setVisibility(View.GONE);
		exchangeUP.setVisibility(View.GONE);
	}

	/**
	 * Lower-half counterpart of goneViewUp. The half itself stays visible unless initValue also
	 * hides it using the goodsNumber rule.
	 */
	private void goneViewDown() {
		headDown.setVisibility(View.GONE);
		nameDown.setVisibility(View.GONE);
		typeDown.setVisibility(View.GONE);
		vocationDown.setVisibility(View.GONE);
		levelDown.setVisibility(View.GONE);
		numberDown.setVisibility(View.GONE);
		priceLayoutDown.setVisibility(View.GONE);
		priceDown.setVisibility(View.GONE);
		VIPpriceDown.setVisibility(View.GONE);
		typeLayoutDown.setVisibility(View.GONE);
		vocationLayoutDown.setVisibility(View.GONE);
		levelLayoutDown.setVisibility(View.GONE);
		priceImageDown.setVisibility(View.GONE);
		VIPpriceImageDown.setVisibility(View.GONE);
		exchangeDown.setVisibility(View.GONE);
	}

	/**
	 * Shows the lower half again, with the content goneViewDown hid, apart from exchangeDown.
	 */
	private void showViewDown() {
		// Making the half itself visible undoes the whole-half INVISIBLE that initValue sets for a
		// missing second item.
		viewDown.setVisibility(View.VISIBLE);
		headDown.setVisibility(View.VISIBLE);
		nameDown.setVisibility(View.VISIBLE);
		typeDown.setVisibility(View.VISIBLE);
		vocationDown.setVisibility(View.VISIBLE);
		levelDown.setVisibility(View.VISIBLE);
		numberDown.setVisibility(View.VISIBLE);
		priceLayoutDown.setVisibility(View.VISIBLE);
		priceDown.setVisibility(View.VISIBLE);
		VIPpriceDown.setVisibility(View.VISIBLE);
		typeLayoutDown.setVisibility(View.VISIBLE);
		vocationLayoutDown.setVisibility(View.VISIBLE);
		levelLayoutDown.setVisibility(View.VISIBLE);
		priceImageDown.setVisibility(View.VISIBLE);
		VIPpriceImageDown.setVisibility(View.VISIBLE);
	}

}
