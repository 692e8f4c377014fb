/*
 * Shows one equipment item in an inflated detail panel and can compare its attributes against a
 * second item. Callers either call initNull to show only the placeholder text, or call initValue
 * to fill the panel. initValue stores both items and the comparison flag, sets up the cost row for
 * the given type, then rebuilds the header fields and one row per attribute. For each attribute,
 * initEquipmentAttr finds the attribute of the same type on the base item, writes a trend and a
 * difference string onto the attribute object itself, and initHolder reads them to pick the arrow
 * and colour. The profession and level views' original text colours are captured once at
 * construction, so they can be restored after being turned red.
 */
package com.quamerex.dragon.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hy.resource.bitmap.IBitmap;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.Equipment;
import com.quamerex.dragon.bean.EquipmentAttr;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.listener.ItemResourceListener;
import com.quamerex.dragon.util.Utils;

import java.util.Iterator;
import java.util.List;

public class EquipmentCompareDetailView extends RelativeLayout {

	/**
	 * Used to inflate the layouts and to format resource strings.
	 */
	private Context mContext;
	/**
	 * Player role data, read to check the profession match and the level requirement.
	 */
	private RoleInf inf = RoleInf.getInstance();
	private boolean hasAddition;
	private ImageView equipmentIv;//图标
	private TextView nameTv;//名称(+强化等级)
	private TextView professionTv;//职业限定
	private TextView levelTv;//等级限定
	private TextView categoryTv;//类别
	private TextView durationTv;//装备耐久度
	private ImageView leftCostIv;
	private TextView leftCostTitleTv;
	private TextView leftCostTv;
	private LinearLayout leftCostLayout;
	private TextView rightCostTv;
	private TextView secondCostTitleTv;
	private LinearLayout contentLayout;
	private ImageView rightCostIv;
	private LinearLayout rightCostLayout;
	private View contentView;
	private String[] attrNames;
	private Equipment equip;
	private Equipment basicEquip;
	private TextView nullTv;
	/**
	 * Captured in createLayout before any setTextColor call, so initProfession and initLevel can
	 * put back the layout's own colours after a red warning.
	 */
	private ColorStateList professionColors;
	private ColorStateList levelColors;
	
	public EquipmentCompareDetailView(Context context) {
		super(context);
		mContext = context;
		createLayout();
	}

	public EquipmentCompareDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		createLayout();
	}

	public EquipmentCompareDetailView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		createLayout();
	}
	/**
	 * Inflates the panel with no parent and then adds it to this layout. The field lookups must
	 * run before setTypeface and before the colour capture, because both read those fields. The
	 * background drawable is requested through Utils.getDrawable with this view's hashCode as the
	 * second argument.
	 */
	private void createLayout() {
		View view = View.inflate(mContext, R.layout.equipment_compare_dialog_detail, null);
		contentView = view.findViewById(R.id.content);
		nullTv = (TextView) view.findViewById(R.id.null_tv);
		equipmentIv = (ImageView) view.findViewById(R.id.equipment_iv);
		nameTv = (TextView) view.findViewById(R.id.name_tv);
		professionTv = (TextView) view.findViewById(R.id.profession_tv);
		levelTv = (TextView) view.findViewById(R.id.level_tv);
		categoryTv = (TextView) view.findViewById(R.id.category_tv);
		durationTv = (TextView) view.findViewById(R.id.duration_tv);
		contentLayout = (LinearLayout) view.findViewById(R.id.contentLayout);
		leftCostLayout = (LinearLayout) view.findViewById(R.id.cost_layout1);
		rightCostLayout = (LinearLayout) view.findViewById(R.id.cost_layout2);
		leftCostIv = (ImageView) view.findViewById(R.id.first_cost_iv);
		rightCostIv = (ImageView) view.findViewById(R.id.second_cost_iv);
		leftCostTitleTv = (TextView) view.findViewById(R.id.first_cost_title_tv);
		leftCostTv = (TextView) view.findViewById(R.id.first_cost_tv);
		rightCostTv = (TextView) view.findViewById(R.id.second_cost_tv);
		secondCostTitleTv = (TextView) view.findViewById(R.id.second_cost_title_tv);
		view.findViewById(R.id.bg_iv).setBackgroundDrawable(Utils.getDrawable("grid_33", hashCode()));
		setTypeface();
		// Read here, while the views still carry the colours set in the layout XML.
		professionColors = professionTv.getTextColors();
		levelColors = levelTv.getTextColors();
		addView(view);
	}
	
	/**
	 * Inflates one row, binds it through a ViewHolder, and appends it to contentLayout. Rows
	 * therefore appear in the order the attributes are passed.
	 */
	private void addContentView(EquipmentAttr value) {
		View v = View.inflate(mContext, R.layout.equipment_compare_dialog_detail_item, null);
		ViewHolder holder = new ViewHolder(v);
		holder.value = value;
		initHolder(holder);
		contentLayout.addView(v);
	}
	/**
	 * Currency 1 shows the gold icon with the bare price and clears the title. Currency 2 hides
	 * the icon and shows a title plus a suffixed price. Any other currency leaves the left cost
	 * views as a previous call left them.
	 */
	private void initShopBottom() {
		switch (equip.getCurrency()) {
		case 1:
			leftCostTitleTv.setText("");
			leftCostIv.setImageResource(R.drawable.task_small_gold);
			leftCostIv.setVisibility(View.VISIBLE);
			leftCostTv.setText(equip.getPrice()+"");
			break;
		case 2:
			leftCostIv.setVisibility(View.GONE);
			leftCostTitleTv.setText("兑换所需：");
			leftCostTv.setText(equip.getPrice()+"竞技点数");
			break;
		}
	}
	/**
	 * Shows only the placeholder. The stored items and the existing attribute rows are left in
	 * place underneath the hidden content.
	 */
	public void initNull() {
		nullTv.setVisibility(View.VISIBLE);
		contentView.setVisibility(View.GONE);
	}
	/**
	 * The cost layouts are only touched when hasAddition is true. Types 0 to 2 hide both cost
	 * rows, type 3 uses shop pricing, and type 4 shows the price with an icon. With type 4, the
	 * gold image is set only for currency 10; for example, currency 5 makes the icon visible with
	 * whatever image it held before. Other type values leave the cost rows unchanged.
	 */
	public void initValue(boolean hasAddition,int type,Equipment equip,Equipment basicEquip) {
		this.hasAddition = hasAddition;
		this.equip = equip;
		this.basicEquip = basicEquip;
		nullTv.setVisibility(View.GONE);
		contentView.setVisibility(View.VISIBLE);
		if(hasAddition){
			switch (type) {
			case 0:
			case 1:
			case 2:
				rightCostLayout.setVisibility(View.GONE);
				leftCostLayout.setVisibility(View.GONE);
				break;
			case 3:
				rightCostLayout.setVisibility(View.GONE);
				leftCostLayout.setVisibility(View.VISIBLE);
				initShopBottom();
				break;
			case 4:
				rightCostLayout.setVisibility(View.GONE);
				leftCostLayout.setVisibility(View.VISIBLE);
				leftCostTv.setText(equip.getPrice()+"");
				leftCostIv.setVisibility(View.VISIBLE);
				if(equip.getCurrency() == 10){
					leftCostIv.setImageResource(R.drawable.task_small_gold);
				}
				break;
			}
		}
		initContentValue();
	}
	private class StrengthenValue{
		String name;
		String value;
		String addition;
		int trend = 0;
	}
	/**
	 * Compares only when hasAddition is set and a base item exists; the first base attribute with
	 * the same type is used. The differences are joined with "~" as absolute values. For example,
	 * values [15,20] against base [10,25] give differences 5 and -5, trend 1 and addition "5~5".
	 * The loop runs over the base list's size, so this attribute needs at least as many values.
	 */
	private void initEquipmentAttr(EquipmentAttr attr){
		EquipmentAttr basicAttr = null;
		if(hasAddition && basicEquip != null){
			List<EquipmentAttr> temp = basicEquip.getAttrStrs();
			int size = temp.size();
			Iterator<EquipmentAttr> iterator = temp.iterator();
			while(iterator.hasNext()){
				EquipmentAttr a = iterator.next();
				if(a.getType() == attr.getType()){
					basicAttr = a;
					break;
				}
			}
		}
		if(basicAttr != null){
			int temp =0, size = basicAttr.getValues().size();
			String addition = "";
			for (int i = 0; i < size; i++) {
				temp = attr.getValues().get(i) - basicAttr.getValues().get(i);
				// The trend is set only while it is still 0. So the first nonzero difference
				// decides it, all-zero differences leave it at 0, and an attribute already
				// carrying a trend keeps that trend.
				if(attr.getTrend() == 0){
					if(temp>0){
						attr.setTrend(1);
					}else if(temp<0){
						attr.setTrend(2);
					}
				}
				if(i == 0){
					addition += Math.abs(temp); 
				}else{
					addition += ("~"+Math.abs(temp)); 
				}
			}
			attr.setAddition(addition);
		}
		addContentView(attr);
	} 
	/**
	 * Removes the old rows first, so that calling initValue again replaces the rows instead of
	 * adding to them. A null equipment leaves the header untouched and the list empty.
	 */
	private void initContentValue() {
		contentLayout.removeAllViews();
		if(equip != null){
			initRegularValue();
			List<EquipmentAttr> attrs = equip.getAttrStrs();
			if(attrs !=null)
				for (int i = 0; i < attrs.size(); i++) {
					initEquipmentAttr(attrs.get(i));
				}
		}
		
	}
	/**
	 * A bitmap that has finished loading is set directly; otherwise an ItemResourceListener is
	 * attached holding the image view. A null icon leaves the previous image in place.
	 */
	private void initIcon() {
		IBitmap iBitmap = equip.getIcon();
		if(iBitmap!=null){
			if(iBitmap.isCompleted()){
				equipmentIv.setImageBitmap(iBitmap.getBitmap());
			}else{
				iBitmap.setListener(new ItemResourceListener(equipmentIv, iBitmap));
			}
		}
	}
	/**
	 * A strengthening level of 3 shows as "Name(3)", with the float cast to int. A level of 0
	 * appends the 未强化 marker instead.
	 */
	private void initName() {
		String name = equip.getName();
		if(equip.getStrengthenLv()!=0){
			nameTv.setText(name+"("+(int)equip.getStrengthenLv()+")");
		}else{
			nameTv.setText(name+"(未强化)");
		}
	}
	/**
	 * Type "40" hides the profession line. Profession "10" shows 战士 and any other non-null value
	 * shows 刺客. The text turns red when the trimmed profession differs from the player's vocation
	 * cast to int; for example, vocation 10.0 is compared as "10". A null profession leaves the
	 * text and colour unchanged.
	 */
	private void initProfession() {
		if(equip.getType()!=null&&(equip.getType().trim().equals("40"))){
			professionTv.setVisibility(View.GONE);
		}else{
			professionTv.setVisibility(View.VISIBLE);
			String profession = equip.getProfession();
			if(profession!=null){
				if(profession.trim().equals("10")){
					professionTv.setText(Utils.formatString(mContext, R.string.equipment_detail_profession, "战士"));
				}else{
					professionTv.setText(Utils.formatString(mContext, R.string.equipment_detail_profession, "刺客"));
				}
				if(!profession.trim().equals((int)inf.getVocation()+"")){
					professionTv.setTextColor(getResources().getColor(R.color.red_goods));
				}else{
					professionTv.setTextColor(professionColors);
				}
			}
		}
	}
	/**
	 * Maps the trimmed type codes 40, 10, 20 and 30 to category labels. A null type or any other
	 * code leaves the previous text.
	 */
	private void initType() {
		if(equip.getType()!=null){
			if(equip.getType().trim().equals("40")){
				categoryTv.setText(Utils.formatString(mContext, R.string.equipment_detail_category, "神器"));
			}else if(equip.getType().trim().equals("10")){
				categoryTv.setText(Utils.formatString(mContext, R.string.equipment_detail_category, "武器"));
			}else if(equip.getType().trim().equals("20")){
				categoryTv.setText(Utils.formatString(mContext, R.string.equipment_detail_category, "盔甲"));
			}else if(equip.getType().trim().equals("30")){
				categoryTv.setText(Utils.formatString(mContext, R.string.equipment_detail_category, "饰品"));
			}
		}
	}
	/**
	 * Durability 0 makes the line INVISIBLE, so it still takes space. Otherwise it shows
	 * remaining/total as ints, such as "35/50", using the energy wording for type "40".
	 */
	private void initDuration() {
		if(equip.getDurability()!=0){
			if(equip.getType()!=null&&(equip.getType().trim().equals("40"))){
				durationTv.setText(Utils.formatString(mContext, R.string.equipment_detail_energy, (int)equip.getRemainDurability()+"/"+(int)equip.getDurability()));
			}else{
				durationTv.setText(Utils.formatString(mContext, R.string.equipment_detail_duration, (int)equip.getRemainDurability()+"/"+(int)equip.getDurability()));
			}
			durationTv.setVisibility(View.VISIBLE);
		}else{
			durationTv.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * Every step reads equip, so this is only reached after the null check in initContentValue.
	 */
	private void initRegularValue() {
		initIcon();
		initName();
		initProfession();
		initDuration();
		initType();
		initLevel();
	}
	/**
	 * Type "40" hides the level line. Otherwise the text turns red when the required level is
	 * above the player's level.
	 */
	private void initLevel() {
		if(equip.getType()!=null&&(equip.getType().trim().equals("40"))){
			levelTv.setVisibility(View.GONE);
		}else{
			levelTv.setText(Utils.formatString(mContext, R.string.equipment_detail_level_new, (int)equip.getLevel()+""));
			if(equip.getLevel() > inf.getLevel()){
				levelTv.setTextColor(getResources().getColor(R.color.red_goods));
			}else{
				levelTv.setTextColor(levelColors);
			}
			// This literal label replaces the formatted text set above, so it is what the view
			// shows.
			levelTv.setText("等级限定："+(int)equip.getLevel());
		}
	}
	/**
	 * Applies the shared App.tf typeface to each text view of the panel.
	 */
	private void setTypeface() {
		nullTv.setTypeface(App.tf);
		nameTv.setTypeface(App.tf);
		professionTv.setTypeface(App.tf);
		levelTv.setTypeface(App.tf);
		categoryTv.setTypeface(App.tf);
		durationTv.setTypeface(App.tf);
		leftCostTitleTv.setTypeface(App.tf);
		leftCostTv.setTypeface(App.tf);
		rightCostTv.setTypeface(App.tf);
		secondCostTitleTv.setTypeface(App.tf);
	}
	
	/**
	 * Trend 1 shows an up arrow with the difference in red, and trend 2 shows a down arrow in
	 * blue. Any other trend hides both. The property name from getKey is set in every case.
	 */
	private void initHolder(ViewHolder holder) {
		EquipmentAttr value = holder.value;
		switch (value.getTrend()) {
		case 1:
			holder.trendIv.setVisibility(View.VISIBLE);
			holder.additionTv.setVisibility(View.VISIBLE);
			holder.trendIv.setImageResource(R.drawable.equipment_compare_dialog_up_arrow);
			holder.additionTv.setTextColor(mContext.getResources().getColor(R.color.red));
			holder.additionTv.setText(value.getAddition());
			break;
		case 2:
			holder.trendIv.setVisibility(View.VISIBLE);
			holder.additionTv.setVisibility(View.VISIBLE);
			holder.trendIv.setImageResource(R.drawable.equipment_compare_dialog_down_arrow);
			holder.additionTv.setTextColor(mContext.getResources().getColor(R.color.up_blue));
			holder.additionTv.setText(value.getAddition());
			break;
		default:
			holder.trendIv.setVisibility(View.GONE);
			holder.additionTv.setVisibility(View.GONE);
			break;
		}
		holder.propertyTv.setText(value.getKey());
	}
	/**
	 * Holds the views of one attribute row together with the attribute they display.
	 */
	private class ViewHolder{
		TextView propertyTv;
		ImageView trendIv;
		TextView additionTv;
		EquipmentAttr value;
		
		
		public ViewHolder(View v){
			propertyTv = (TextView) v.findViewById(R.id.property_tv);
			trendIv = (ImageView) v.findViewById(R.id.trend_iv);
			additionTv = (TextView) v.findViewById(R.id.addition_tv);
			
			setTypeface();
		}
		private void setTypeface() {
			
			propertyTv.setTypeface(App.tf);
			additionTv.setTypeface(App.tf);
		}
	}
}
