/*
 * Shows one other_ranking_item row per OtherRankingInf entry: a ranking-category label, the
 * entry's value and its rank position. initHolder maps type codes 10 to 70 in steps of 10 to fixed
 * labels. The recycled ViewHolder caches the three text views and sets a background loaded through
 * ResourceManager once per row.
 */
package com.quamerex.dragon.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.OtherRankingInf;

import java.util.List;

public class OtherRankingAdapter extends BaseAdapter {

	private Context mContext;
	private List<OtherRankingInf> mList;

	public OtherRankingAdapter(Context mContext, List<OtherRankingInf> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// A null or empty list gives 0; otherwise the list size.
		return (mList != null && mList.size() != 0) ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the OtherRankingInf.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.other_ranking_item,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The entry is stored on the holder before initHolder reads it.
		holder.inf = mList.get(position);
		initHolder(holder);
		return convertView;
	}

	private void initHolder(final ViewHolder holder) {
		if (holder.inf != null) {
			// A type outside the seven listed codes sets no label, so nameTv keeps whatever text
			// the row showed before.
			switch (holder.inf.getType()) {
			case 10:
				holder.nameTv.setText("战力排行");
				break;
			case 20:
				holder.nameTv.setText("珍藏品排行");
				break;
			case 30:
				holder.nameTv.setText("竞技排行");
				break;
			case 40:
				holder.nameTv.setText("成就排行");
				break;
			case 50:
				holder.nameTv.setText("财富排行");
				break;
			case 60:
				holder.nameTv.setText("锁兽塔排行");
				break;
			case 70:
				holder.nameTv.setText("等级排行");
				break;
			}
			// Prefixing "" turns the numeric value into text. The rank gets a "名" suffix, so rank
			// 5 shows "5名".
			holder.valueTv.setText("" + holder.inf.getValue());
			holder.rankingTv.setText(holder.inf.getRanking() + "名");
		}
	}

	private class ViewHolder {
		TextView nameTv;
		TextView valueTv;
		TextView rankingTv;
		OtherRankingInf inf;

		public ViewHolder(View view) {
			// The background bitmap is fetched from the swf path once per inflated row, not on
			// each bind.
			Drawable rd = ResourceManager.getInstance().getBitmap(
					"/swf/his_ranking_grid_topxiam.swf", hashCode())
					.getBitmapDrawable();
			view.setBackgroundDrawable(rd);
			nameTv = (TextView) view.findViewById(R.id.name_tv);
			valueTv = (TextView) view.findViewById(R.id.value_tv);
			rankingTv = (TextView) view.findViewById(R.id.ranking_tv);
			setTypeface();
		}

		private void setTypeface() {
			nameTv.setTypeface(App.tf);
			valueTv.setTypeface(App.tf);
			rankingTv.setTypeface(App.tf);
		}
	}

}
