/*
 * Puts a header above the list and hides it with a negative top padding equal to its measured
 * height. While the list is at its top, moving a finger down reveals the header by half the
 * distance moved. Lifting the finger once the header is fully shown switches to refreshing and
 * calls the listener. The listener's owner must later call onRefreshComplete to hide the header
 * and return to DONE.
 */
package com.quamerex.dragon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quamerex.dragon.activity.R;

/**
 * 下拉刷新列表：在顶部下拉到头部完全露出后松开即刷新
 */
public class PullToRefreshListView extends ListView {
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	private static final int RATIO = 2;// 头部露出的高度为手指移动距离的一半

	private View headerView;
	private TextView headerText;
	private ProgressBar headerProgress;
	private int headerHeight;
	private float startY;
	private int state = DONE;
	private OnRefreshListener refreshListener;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, null);
		headerText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_progress);
		// Zero specs mean UNSPECIFIED, so the header reports its natural height before any layout.
		headerView.measure(0, 0);
		headerHeight = headerView.getMeasuredHeight();
		headerView.setPadding(0, -headerHeight, 0, 0);
		// Added as not selectable, so the header is not a clickable list item.
		addHeaderView(headerView, null, false);
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * Hides the header again; the owner calls it when the refreshed data has arrived.
	 */
	public void onRefreshComplete() {
		state = DONE;
		headerProgress.setVisibility(View.GONE);
		headerText.setText("下拉刷新");
		headerView.setPadding(0, -headerHeight, 0, 0);
	}

	/**
	 * A pull counts only from where the list's top was reached, and not while a refresh runs.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (state == REFRESHING || getFirstVisiblePosition() > 0) {
				startY = ev.getY();
				break;
			}
			// Example: with headerHeight 100, a 150 px pull gives 150/2-100 = -25, which is still
			// PULL_TO_REFRESH. A 200 px pull gives 0 and RELEASE_TO_REFRESH.
			int top = (int) (ev.getY() - startY) / RATIO - headerHeight;
			headerView.setPadding(0, Math.max(top, -headerHeight), 0, 0);
			state = top >= 0 ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
			headerText.setText(state == RELEASE_TO_REFRESH ? "松开刷新" : "下拉刷新");
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (state == RELEASE_TO_REFRESH) {
				state = REFRESHING;
				headerView.setPadding(0, 0, 0, 0);
				headerProgress.setVisibility(View.VISIBLE);
				headerText.setText("正在刷新...");
				// Called without a null check, so setonRefreshListener must be called before a
				// pull can complete.
				refreshListener.onRefresh();
			} else if (state == PULL_TO_REFRESH) {
				onRefreshComplete();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}
}
