/*
 * Base for the cell adapters that GridGalleryAdapter pages through. It holds the whole list plus
 * the start/end slice of the current page, and subclasses supply getView.
 */
package com.quamerex.dragon.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class GridItemAdapter<T> extends BaseAdapter {

	private int numPerPage;
	private boolean fillInPage = false;

	protected List<T> mList;
	protected Context mContext;
	protected int start;
	protected int end;

	public void setNumPerPage(int numPerPage) {
		this.numPerPage = numPerPage;
	}

	public void setFillInPage(boolean hasFillInPage) {
		fillInPage = hasFillInPage;
	}

	public void setContext(Context context) {
		mContext = context;
		
		
	}

	public void setList(int start, int end, List<T> list) {
		this.start = start;
		this.end = end;
		mList = list;
	}

	/**
	 * With fillInPage on, the count is always numPerPage. A short page is then padded with cells
	 * beyond end - start, which the subclass's getView must handle.
	 */
	@Override
	public int getCount() {
		if (fillInPage)
			return numPerPage;

		if (mList == null)
			return 0;

		return end - start;
	}

	@Override
	public Object getItem(int item) {
		return item;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	// 设置当前选中的ID
	protected int selectedPosition = 0;

	/**
	 * Keeps an absolute list index, start + pos, then redraws.
	 */
	public void setSelectedPosition(int pos) {
		selectedPosition = start + pos;
		notifyDataSetChanged();
	}
}
