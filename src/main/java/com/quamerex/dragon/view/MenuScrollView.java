/*
 * Extends a horizontal scroll view to report whether the menu is at the start, end or middle, and
 * to jump to a chosen item on layout. onLayout caches the first child as childLayout on the first
 * changed layout, and onScrollChanged compares the scroll offset with that child's measured width
 * to notify the listener. setSelectedPosition stores an index that the next changed layout turns
 * into an x offset through getSelectedX, scrolls to, and then clears. scrollToScreen starts a
 * short Scroller animation that computeScroll advances on each redraw.
 */
package com.quamerex.dragon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.quamerex.dragon.listener.MenuScrollStateChangeListener;

public class MenuScrollView extends HorizontalScrollView {

	private Scroller mScroller;
	private LinearLayout childLayout;
	private MenuScrollStateChangeListener listener;

	public MenuScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public MenuScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MenuScrollView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// The scroller eases out with a decelerate factor of 0.5.
		mScroller = new Scroller(context, new DecelerateInterpolator(0.5f));
	}

	@Override
	public void computeScroll() {
		// The scroll keeps advancing by invalidating until the Scroller reports it is finished.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	public void scrollToScreen(int whichScreen) {
		// Moves 30 px per screen, always starting from x = 0, over 20 ms; screen 3 scrolls from 0
		// to 90.
		int dx = whichScreen * 30;
		mScroller.startScroll(0, 0, dx, 0, 20);
		invalidate();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {

		// Nothing is reported until the child has been measured. Being at 0 means the start, and
		// the visible right edge reaching the child's width means the end.
		if (childLayout.getMeasuredWidth() > 0) {
			if (l <= 0) {
				if (listener != null) {
					listener.onScrollToBegin();
				}
			} else if (l + getWidth() >= childLayout.getMeasuredWidth()) {
				if (listener != null) {
					listener.onScrollToEnd();
				}
			} else {
				if (listener != null) {
					listener.onScrollToMiddle();
				}
			}
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			if (childLayout == null) {
				// The first child is taken as a LinearLayout, and the listener gets an initial
				// start event.
				childLayout = (LinearLayout) getChildAt(0);
				if (listener != null) {
					listener.onScrollToBegin();
				}
			}

			int selectedX = getSelectedX();
			if (selectedX != -1) {
				scrollTo(selectedX, 0);
				// Cleared so the jump happens only once per setSelectedPosition call.
				selectedPosition = -1;
			}
		}
	}

	private int selectedPosition = -1;

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	/**
	 * Returns -1 when no position is pending. Otherwise it sums the measured widths of the
	 * children before the position, capped at childCount-1 children. For position 5 with 4
	 * children, only the first 3 widths are added.
	 */
	private int getSelectedX() {
		int selectedX = 0;
		if (selectedPosition != -1) {
			int childCount = childLayout.getChildCount() - 1;
			if (childCount > selectedPosition) {
				childCount = selectedPosition;
			}
			for (int i = 0; i < childCount; i++) {
				View view = childLayout.getChildAt(i);
				selectedX += view.getMeasuredWidth();
			}
		} else {
			selectedX = -1;
		}
		return selectedX;
	}

	public void setOnHorizontalStateChangedListener(
			MenuScrollStateChangeListener listener) {
		this.listener = listener;
	}
}
