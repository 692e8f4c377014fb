/*
 * Grid adapter for Skill entries built on GridItemAdapter, which provides mContext, mList, start
 * and selectedPosition. getView offsets the grid position by start to index into mList, and
 * initHolder then draws the skill icon, either a level number or a locked overlay, and a selection
 * frame.
 */
package com.quamerex.dragon.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hy.resource.bitmap.IBitmap;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.Skill;
import com.quamerex.dragon.listener.ItemResourceListener;

public class SkillAdapter extends GridItemAdapter<Skill> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.skill_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// For example, with start 12, grid cell 3 shows mList entry 15. The offset index is also
		// compared with selectedPosition, so selectedPosition counts list entries.
		position += start;
		holder.skill = mList.get(position);
		initHolder(holder, position);
		return convertView;
	}

	private void initHolder(final ViewHolder holder, final int position) {
		Skill skill = holder.skill;
		IBitmap iBitmap = skill.getIcon();
		// The recycled image is cleared first. An icon that is still loading gets a listener that
		// fills skillIv once it completes.
		holder.skillIv.setImageDrawable(null);
		if (iBitmap != null) {
			// A finished bitmap is shown immediately. Otherwise an ItemResourceListener is given
			// skillIv so it can set the image when loading completes.
			if (iBitmap.isCompleted()) {
				holder.skillIv.setImageBitmap(iBitmap.getBitmap());
			} else {
				iBitmap.setListener(new ItemResourceListener(holder.skillIv,
						iBitmap));
			}
		}
		// For an open skill, the level shows only above 1: level 1 shows nothing and level 4 shows
		// "4". A closed skill shows the yongbing_heigade overlay and no level.
		if (skill.getIsOpen() == 1) {
			int level = skill.getLevel();
			if (level > 1) {
				holder.levelTv.setVisibility(View.VISIBLE);
				holder.levelTv.setText("" + level);
				holder.beforeIv.setVisibility(View.INVISIBLE);
			} else {
				holder.levelTv.setVisibility(View.INVISIBLE);
				holder.beforeIv.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.beforeIv.setImageResource(R.drawable.yongbing_heigade);
			holder.beforeIv.setVisibility(View.VISIBLE);
			holder.levelTv.setVisibility(View.INVISIBLE);
		}
		// Only the cell whose list index equals selectedPosition gets the selected frame; every
		// other cell is reset to the plain one.
		if (selectedPosition == position) {
			holder.skillIv.setBackgroundResource(R.drawable.grid_25_selected);
		} else {
			holder.skillIv.setBackgroundResource(R.drawable.grid_25);
		}
	}

	/**
	 * Holds one cell's views and the skill currently bound to it; only the level text gets the
	 * App.tf typeface.
	 */
	private class ViewHolder {
		ImageView beforeIv;
		ImageView skillIv;
		Skill skill;
		TextView levelTv;

		public ViewHolder(View view) {
			skillIv = (ImageView) view.findViewById(R.id.skill_iv);
			levelTv = (TextView) view.findViewById(R.id.level_iv);
			beforeIv = (ImageView) view.findViewById(R.id.vip_out_of_date_iv);
			levelTv.setTypeface(App.tf);
		}
	}
}
