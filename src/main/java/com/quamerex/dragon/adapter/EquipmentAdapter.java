/*
 * Shows equipment as fixed 64x64 grid cells, reading the list, context, offset and selected
 * position from GridItemAdapter. Each grid position is shifted by start before the list is
 * indexed, and positions past the list's end are drawn as empty slots. Occupied cells show the
 * icon, a frame that marks the selected position, an in-use marker, and a repair or recharge
 * marker when durability has run out.
 */
package com.quamerex.dragon.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import cn.hy.resource.bitmap.IBitmap;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.bean.Equipment;
import com.quamerex.dragon.listener.ItemResourceListener;
import com.quamerex.dragon.util.DragonLog;

/**
 * 装备Adapter
 */
public class EquipmentAdapter extends GridItemAdapter<Equipment> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Shifted so this cell shows list element start + position; with start 25, cell 3 shows
		// element 28, and the selection check uses the shifted value.
		position = position + start;

		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.personal_info_equipment_item, null);
			// AbsListView.LayoutParams takes pixels, so each cell is 64 by 64 pixels.
			convertView.setLayoutParams(new AbsListView.LayoutParams(64, 64));
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A position at or beyond the list size binds null, which initHolder draws as an empty
		// slot.
		if(mList != null && mList.size() > position) {
			holder.equipment = mList.get(position);
		} else {
			holder.equipment = null;
		}
		initHolder(holder, position);

		return convertView;
	}

	private void initHolder(ViewHolder holder, int position) {
		if (holder.equipment != null) {
			// Type "30" never shows a durability marker; other types show one only when remaining
			// durability is exactly 0, with "40" using the chong drawable and the rest using
			// xiuli.
			if (!holder.equipment.getType().trim().equals("30")) {
				if (holder.equipment.getRemainDurability() == 0) {// 耐久度为0
					holder.durabilityIv.setVisibility(View.VISIBLE);
					if (holder.equipment.getType().equalsIgnoreCase("40")) {
						holder.durabilityIv.setBackgroundResource(R.drawable.chong);
					} else {
						holder.durabilityIv.setBackgroundResource(R.drawable.xiuli);
					}
				} else {
					holder.durabilityIv.setVisibility(View.INVISIBLE);
				}
			} else {
				holder.durabilityIv.setVisibility(View.INVISIBLE);
			}
			if (selectedPosition == position) {
				holder.contentIv.setBackgroundResource(R.drawable.grid_25_selected);
			} else {
				holder.contentIv.setBackgroundResource(R.drawable.grid_25);
			}

			IBitmap icon = holder.equipment.getIcon();
			// Cleared first so a recycled cell does not keep the previous equipment's image while
			// this icon is still loading.
			holder.contentIv.setImageDrawable(null);
			if (icon != null) {
				if (icon.isCompleted()) {
					holder.contentIv.setImageBitmap(icon.getBitmap());
				} else {
					// An icon that has not finished loading gets an ItemResourceListener bound to
					// this cell's view instead of an image.
					ItemResourceListener listener = new ItemResourceListener(holder.contentIv,icon);
					icon.setListener(listener);
				}

			}

			if (holder.equipment.getUse() == 1) {
				holder.useIv.setVisibility(View.VISIBLE);
			} else {
				holder.useIv.setVisibility(View.INVISIBLE);
			}
			
			DragonLog.i("+++++",holder.equipment.getDurability()+ "====" + holder.equipment.getId());

		} else {//孔位
			// Empty slots show the plain grid frame as the image, use a transparent background,
			// and hide every marker.
			holder.shadeIv.setVisibility(View.INVISIBLE);
			holder.contentIv.setImageResource(R.drawable.grid_25);
			holder.contentIv.setBackgroundColor(0);
			holder.useIv.setVisibility(View.INVISIBLE);
			holder.durabilityIv.setVisibility(View.INVISIBLE);
		}

	}

	
	private class ViewHolder {
		ImageView contentIv;
		ImageView shadeIv;
		ImageView useIv;
		ImageView durabilityIv;
		Equipment equipment;

		public ViewHolder(View view) {
			contentIv = (ImageView) view.findViewById(R.id.content_iv);
			shadeIv = (ImageView) view.findViewById(R.id.shade_iv);
			useIv = (ImageView) view.findViewById(R.id.use_iv);
			durabilityIv = (ImageView) view.findViewById(R.id.durability_iv);
		}
	}
}
