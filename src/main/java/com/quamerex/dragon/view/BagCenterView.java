/*
 * Fills this LinearLayout with one view per bag slot, taken from a GoodsAdapter over the given
 * list. Every rebuild removes all children and makes a new adapter. initGoods and initUse change
 * the shared list at the adapter's index and then rebuild. init must run first, because the other
 * methods use list and adapter.
 */
package com.quamerex.dragon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.adapter.GoodsAdapter;
import com.quamerex.dragon.bean.GoodsSlot;

import java.util.List;

public class BagCenterView extends LinearLayout {
	private List<GoodsSlot> list;
	private Context mContext;
	private LayoutInflater inflater;
	private GoodsAdapter adapter;
	private String activityState;

	public BagCenterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		inflater = LayoutInflater.from(context);
	}

	public BagCenterView(Context context) {
		super(context);
		mContext = context;
		inflater = LayoutInflater.from(context);
	}

	public void init(String activityState, List<GoodsSlot> list) {
		// 去除所有View
		this.removeAllViews();
		// The list is kept by reference, so removals and count changes below also change the
		// caller's list.
		this.list = list;
		this.activityState = activityState;
		// 添加所有的格子
		adapter = new GoodsAdapter(mContext, activityState, list);
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			// A null convertView and parent make the adapter build a fresh view for each slot.
			View v = adapter.getView(i, null, null);
			this.addView(v, i);
		}
		inflater.inflate(R.layout.bag_content_layout, null);
	}

	// 移除物品后重新画格子
	public void initGoods() {
		list.remove(adapter.index);
		init(activityState, list);
	}

	// 使用物品重新画格子
	public void initUse() {
		int number = list.get(adapter.index).getNumber();
		// A count of 1 removes the slot instead of leaving it at 0; for example, 3 becomes 2 and
		// the slot stays.
		if (number == 1) {
			initGoods();
		} else {
			number--;
			list.get(adapter.index).setNumber(number);
			init(activityState, list);
		}
	}

	public void initAdapter() {
		adapter.notifyDataSetChanged();
		init(activityState, list);
	}
}
