/*
 * Feeds an Android list or grid with one cell per entry of a Skill array, recycling inflated
 * skill_item views through a ViewHolder kept in each view's tag. getView stores the array entry in
 * the holder, and initHolder then picks what to show. A null slot gets a transparent cell, an
 * entry with non-zero VIP info gets a fixed image, and any other entry goes to initSkill, which
 * draws its icon and level. Icons still loading are handed to a listener registered on the bitmap.
 */
package com.quamerex.dragon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hy.resource.bitmap.IBitmap;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.bean.Skill;
import com.quamerex.dragon.listener.ItemResourceListener;

public class SkillSlotAdapter extends BaseAdapter{

	private Skill[] mList;
	protected Context mContext;

	public SkillSlotAdapter(Context context, Skill[] slotList){
		mContext = context;
		mList = slotList;
	}

	@Override
	public int getCount() {
		// A null array yields an empty list instead of a NullPointerException.
		return mList == null ? 0 : mList.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the Skill, so callers wanting the skill must
		// index the array they passed in.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new view is inflated only when no recycled one is offered, and its holder caches the
		// three child lookups so later binds skip findViewById.
		if(convertView == null){
			convertView = View.inflate(mContext, R.layout.skill_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}

		// Each bind overwrites the holder's Skill, so a recycled view never keeps the previous
		// row's entry.
		holder.skill = mList[position];
		initHolder(holder);
		return convertView;
	}

	/**
	 * Position-aware variant in which slots 6 and 7 are special. An empty one shows the mercenary
	 * image with the VIP overlay visible. A filled one shows the overlay only while RoleInf
	 * reports a non-VIP role (getIsVip() != 1).
	 */
	private void initHolder(ViewHolder holder, int position) {
		Skill tmp = holder.skill;
		if(tmp == null){
			if(position == 6 || position == 7){
				holder.skillIv.setImageResource(R.drawable.yongbing_heigade);
				holder.vipOutIv.setImageResource(R.drawable.vip_mercenary);
				holder.vipOutIv.setVisibility(View.VISIBLE);
			}else{
				holder.skillIv.setImageResource(R.color.transparent);
				holder.vipOutIv.setVisibility(View.INVISIBLE);
			}
		}else{
			if(position == 6 || position == 7){
				if(RoleInf.getInstance().getIsVip() == 1){
					initSkill(holder);
					holder.vipOutIv.setVisibility(View.INVISIBLE);
				}else{
					initSkill(holder);
					holder.vipOutIv.setVisibility(View.VISIBLE);
				}
			}else{
				initSkill(holder);
				holder.vipOutIv.setVisibility(View.INVISIBLE);
			}
		}
	}

	private void initHolder(ViewHolder holder) {
		Skill tmp = holder.skill;
		if(tmp == null){
			holder.skillIv.setImageResource(R.color.transparent);
			holder.vipOutIv.setVisibility(View.INVISIBLE);
		}else{
			// Any non-zero VIP value replaces the icon with the vip_mercenary image and hides the
			// level text instead of drawing the skill.
			if(tmp.getVipInfo() != 0){
				holder.skillIv.setImageResource(R.drawable.vip_mercenary);
				holder.levelTv.setVisibility(View.INVISIBLE);
				holder.vipOutIv.setVisibility(View.INVISIBLE);
			}else{
				initSkill(holder);
				holder.vipOutIv.setVisibility(View.INVISIBLE);
			}
		}
	}

	private void initSkill(ViewHolder holder) {
		Skill skill = holder.skill;
		if(skill != null){
			IBitmap bitmap = skill.getIcon();
			if(null != bitmap){
				// A finished bitmap is shown at once. Otherwise an ItemResourceListener holding
				// skillIv and the bitmap is registered, and skillIv is left unchanged for now.
				if (bitmap.isCompleted()) {
					holder.skillIv.setImageBitmap(bitmap.getBitmap());
				} else {
					bitmap.setListener(new ItemResourceListener(holder.skillIv, bitmap));
				}
			}else{
				holder.skillIv.setImageBitmap(null);
			}
		}

		int level = skill.getLevel();
		// Levels of 1 or below hide the number: level 1 shows nothing, while level 3 shows "3".
		if(level > 1){
			holder.levelTv.setVisibility(View.VISIBLE);
			holder.levelTv.setText(level + "");
		}else{
			holder.levelTv.setVisibility(View.INVISIBLE);
		}
	}

	private class ViewHolder{
		ImageView skillIv;
		TextView levelTv;
		ImageView vipOutIv;
		Skill skill;
		
		public ViewHolder(View view){
			skillIv = (ImageView)view.findViewById(R.id.skill_iv);
			levelTv = (TextView)view.findViewById(R.id.level_iv);
			vipOutIv = (ImageView)view.findViewById(R.id.vip_out_of_date_iv);
			// Applies the shared App.tf, which AppProperty.typeface sets to Typeface.SERIF during
			// App.onCreate.
			levelTv.setTypeface(App.tf);
		}

	}

}
