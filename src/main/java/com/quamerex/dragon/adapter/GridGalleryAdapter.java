/*
 * Splits one list into pages of numPerPage items and gives a Gallery one GridView per page. Every
 * grid reads through a small wrapper that first puts its page's start/end range on the single
 * shared GridItemAdapter and then delegates, so the subclass's getView sees the right slice. Item
 * clicks are turned into a page, a position in the page and an absolute index, and passed to the
 * listener with this adapter's tag. The numPerPage and fillInPage setters pass through to the item
 * adapter, while numColumn applies only to grids built after it is set.
 */
package com.quamerex.dragon.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.GridView;

import com.quamerex.dragon.listener.OnGridGalleryItemClickListener;

import java.util.List;

/**
 * 设置支持网格分页，当前如果想使用多个GridView分页，只需要由一个Gallery继承使用
 * 
 */
public class GridGalleryAdapter<T> extends BaseAdapter {

	private List<T> mList;
	/**
	 * One item adapter is shared by all pages. Each page's grid sets its own range on it before
	 * reading it, so every page shows its own slice.
	 */
	private GridItemAdapter<T> adapter;
	// 每一页多少个数据
	private int numPerPage = 12;
	private int numColumn = 4;
	private boolean fillInPage = false;
	private int tag;
	private OnGridGalleryItemClickListener listener;
	private Context mContext;
	private int curPage;// 当前第几页
	private boolean clickable = true;

	public GridGalleryAdapter(Context context, List<T> list,
			GridItemAdapter<T> adapter) {
		mContext = context;
		mList = list;
		this.adapter = adapter;
	}

	public void setFillInPage(boolean hasFillInPage) {
		fillInPage = hasFillInPage;
		this.adapter.setFillInPage(hasFillInPage);
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public void setNumPerPage(int numPerPage) {
		this.numPerPage = numPerPage;
		adapter.setNumPerPage(numPerPage);
	}

	public void setNumColumn(int numColumn) {
		this.numColumn = numColumn;
	}

	public void setListener(OnGridGalleryItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Pages are the list size divided by numPerPage, rounded up. 25 items at 12 per page give 2
	 * full pages plus 1, so 3; 24 items give exactly 2. With fillInPage on, an empty or null list
	 * still gets one page. numPerPage must not be 0.
	 */
	@Override
	public int getCount() {
		if (fillInPage && (mList == null || mList.size() <= 0))
			return 1;

		if (mList == null)
			return 0;

		if (mList.size() % numPerPage == 0)
			return mList.size() / numPerPage;

		return mList.size() / numPerPage + 1;
	}

	@Override
	public Object getItem(int item) {
		return item;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// getCurPage returns the last position asked for here, which is not necessarily the page
		// on screen.
		curPage = position;
		// Only a new grid gets a page range. A recycled convertView is returned unchanged and
		// keeps the page it was built for.
		if (convertView == null) {
			GridView grid = new GridView(mContext);
			grid.setNumColumns(numColumn);
			Gallery.LayoutParams params = new Gallery.LayoutParams(
					Gallery.LayoutParams.FILL_PARENT,
					Gallery.LayoutParams.FILL_PARENT);
			grid.setLayoutParams(params);
			grid.setSelector(new ColorDrawable(Color.TRANSPARENT));// 根据选中效果来设置背景
			grid.setPadding(10, 0, 0, 0);
			if (adapter != null) {
				if (mList != null) {
					// For page 2 of 25 items at 12 per page, start is 24 and end is 36, clipped to
					// 25, so the last page holds one item.
					int start = position * numPerPage;
					int end = start + numPerPage;
					if (end > mList.size())
						end = mList.size();

					adapter.setList(start, end, mList);
				} else
					adapter.setList(0, 0, mList);

				adapter.setNumPerPage(numPerPage);
				adapter.setContext(mContext);
				// Copied into finals because other pages will overwrite the shared adapter's start
				// and end.
				final int pageStart = adapter.start;
				final int pageEnd = adapter.end;
				// Resetting the range in getCount and getView lets one item adapter serve several
				// grids. Observers are registered on the shared adapter, so one notify reaches
				// every grid.
				grid.setAdapter(new BaseAdapter() {

					@Override
					public int getCount() {
						adapter.setList(pageStart, pageEnd, mList);
						return adapter.getCount();
					}

					@Override
					public Object getItem(int item) {
						return adapter.getItem(item);
					}

					@Override
					public long getItemId(int id) {
						return adapter.getItemId(id);
					}

					@Override
					public View getView(int pos, View view, ViewGroup group) {
						adapter.setList(pageStart, pageEnd, mList);
						return adapter.getView(pos, view, group);
					}

					@Override
					public void registerDataSetObserver(DataSetObserver observer) {
						adapter.registerDataSetObserver(observer);
					}

					@Override
					public void unregisterDataSetObserver(DataSetObserver observer) {
						adapter.unregisterDataSetObserver(observer);
					}
				});
			}
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// While clicks are turned off, taps are dropped before any selection changes.
					if (!clickable)
						return;

					// The page's own adapter puts the page's range back on the shared one first.
					arg0.getAdapter().getCount();
					// Stores the absolute index. On page 1 with 12 per page, tapping cell 3
					// selects 15, and the listener also gets 15 as its last argument.
					adapter.setSelectedPosition(arg2);
					if (listener != null)
						listener.onItemClick(tag, position, arg2, position
								* numPerPage + arg2);
				}

			});
			convertView = grid;
		}
		return convertView;
	}

	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}
	/**
	 * Only pos is used, offset by whichever page range the shared adapter last held. curPage is
	 * not read.
	 */
	public void setSelectedPosition(int curPage, int pos)
	{
		if(adapter!=null)
		{
			adapter.setSelectedPosition(pos);
		}
	}

	/**
	 * Also refreshes the shared item adapter, whose observers are the page grids.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		super.notifyDataSetInvalidated();
		adapter.notifyDataSetInvalidated();
	}

	public int getCurPage() {
		return curPage;
	}

}
