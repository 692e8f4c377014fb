/*
 * Fills ranking_info_item rows from RankingInf entries, inflating a fresh row on every getView
 * call and ignoring convertView. The child views are kept in adapter fields, and each call
 * overwrites them before initValue and setTypeface style the row just inflated, so those helpers
 * are only valid inside the same getView call. Rows are coloured by relation code, the first three
 * positions are then forced to yellow, and the row's button opens an OtherPageInfDialog for the
 * entry's id.
 */
package com.quamerex.dragon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.RankingInf;
import com.quamerex.dragon.dialog.OtherPageInfDialog;

import java.util.List;

public class RankingItemAdapter extends BaseAdapter {
	/**
	 * These fields always point at the most recently inflated row.
	 */
	private TextView data;
	private TextView rankingNum;
	private TextView name;
	private TextView time;
	private TextView relation;
	private LayoutInflater inflater;
	private List<RankingInf> list;
	private Context mContext;
 	private  Button heBtn;

	public RankingItemAdapter(Context context, List<RankingInf> list) {
		mContext = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {

		// The list must be non-null. An empty list returns 0, the same as its size.
		return list.size() != 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		// Neither an item nor a distinct id is exposed; rows are identified only by position.
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Copied into a final local so the click listener opens this row's entry even after the
		// fields move on to later rows.
		final long id = list.get(position).getId();
		// A fresh row starts from layout defaults, so no colour or visibility carries over from
		// another row.
		View view = inflater.inflate(R.layout.ranking_info_item, null);
		rankingNum = (TextView) view
				.findViewById(R.id.ranking_info_item_rankingnum);
		name = (TextView) view.findViewById(R.id.ranking_info_item_name);
		data = (TextView) view.findViewById(R.id.ranking_info_item_data);
		time = (TextView) view.findViewById(R.id.ranking_info_item_time);
		relation = (TextView) view
				.findViewById(R.id.ranking_info_item_relation);
		heBtn = (Button) view.findViewById(R.id.ranking_info_item_btn_he);

		if (list.size() != 0) {
			initValue(position);
		}
		// This runs after initValue, so positions 0, 1 and 2 are yellow whatever their relation.
		// For example, a friend at position 1 shows yellow instead of red.
		if (position <= 2) {
			rankingNum
					.setTextColor(mContext.getResources().getColor(R.color.yellow));
			name.setTextColor(mContext.getResources().getColor(R.color.yellow));
			data.setTextColor(mContext.getResources().getColor(R.color.yellow));
			time.setTextColor(mContext.getResources().getColor(R.color.yellow));
			relation.setTextColor(mContext.getResources().getColor(
					R.color.yellow));
		}

		setTypeface();

		// The listener captures id, not the position, so it does not depend on the shared fields.
		heBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OtherPageInfDialog dialog = new OtherPageInfDialog(mContext,
						4, id);
				dialog.show();
			}
		});

		return view;
	}

	private void initValue(int position) {
		// For example, a time of 3 shows "3天".
		rankingNum.setText("" + list.get(position).getRanking());
		name.setText("" + list.get(position).getName());
		data.setText("" + list.get(position).getValue());
		time.setText(list.get(position).getTime() + "天");
		
		String friend ="好友"; 
		String netFriend ="陌生人"; 
		String mercenary ="佣兵"; 
		String f_m ="好友+佣兵"; 
		String self ="自己"; 

		// Relation codes are compared as strings, so getRelation must not return null. "20" keeps
		// the layout colours, and a code outside "10" to "50" leaves the relation text unset.
		if (list.get(position).getRelation().equals("10")) {
			relation.setText(friend);
			rankingNum.setTextColor(mContext.getResources().getColor(R.color.red));
			name.setTextColor(mContext.getResources().getColor(R.color.red));
			data.setTextColor(mContext.getResources().getColor(R.color.red));
			time.setTextColor(mContext.getResources().getColor(R.color.red));
			relation.setTextColor(mContext.getResources().getColor(R.color.red));

		} else if (list.get(position).getRelation().equals("20")) {
			relation.setText(netFriend);

		} else if (list.get(position).getRelation().equals("30")) {
			relation.setText(mercenary);
			rankingNum.setTextColor(mContext.getResources().getColor(R.color.orange));
			name.setTextColor(mContext.getResources().getColor(R.color.orange));
			data.setTextColor(mContext.getResources().getColor(R.color.orange));
			time.setTextColor(mContext.getResources().getColor(R.color.orange));
			relation.setTextColor(mContext.getResources().getColor(
					R.color.orange));

		} else if (list.get(position).getRelation().equals("40")) {
			relation.setText(f_m);
			rankingNum.setTextColor(mContext.getResources().getColor(R.color.white));
			name.setTextColor(mContext.getResources().getColor(R.color.white));
			data.setTextColor(mContext.getResources().getColor(R.color.white));
			time.setTextColor(mContext.getResources().getColor(R.color.white));
			relation.setTextColor(mContext.getResources()
					.getColor(R.color.white));

		} else if (list.get(position).getRelation().equals("50")) {
			relation.setText(self);
			
			
			rankingNum.setTextColor(mContext.getResources().getColor(R.color.green));
			name.setTextColor(mContext.getResources().getColor(R.color.green));
			data.setTextColor(mContext.getResources().getColor(R.color.green));
			time.setTextColor(mContext.getResources().getColor(R.color.green));
			relation.setTextColor(mContext.getResources().getColor(
					R.color.green));
			// Only the "50" relation hides the button, so no dialog can be opened for that entry.
			heBtn.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Applied to each freshly inflated row, since no row is reused.
	 */
	private void setTypeface() {
		rankingNum.setTypeface(App.tf);
		name.setTypeface(App.tf);
		data.setTypeface(App.tf);
		time.setTypeface(App.tf);
		relation.setTypeface(App.tf);
		heBtn.setTypeface(App.tf);
	}

}
