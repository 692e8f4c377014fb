/*
 * Extends Gallery for page-by-page browsing of a GridGalleryAdapter, with optional left and right
 * buttons hidden at the first and last page. Flings and D-pad keys both go through onKeyDown,
 * which updates the buttons and scrolls by one unit plus the spacing. Touch interception hands
 * every event to the gallery and takes over the gesture only on clear horizontal movement.
 */
package com.quamerex.dragon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

import com.quamerex.dragon.adapter.GridGalleryAdapter;

public class GridGallery extends Gallery {

	private Button leftBtn;
	private Button rightBtn;
	private GridGalleryAdapter adapter;
	private float lx;
	private int spacing;
	
	public void setBtn(Button _leftBtn, Button _rightBtn) {
		leftBtn = _leftBtn;
		rightBtn = _rightBtn;
		setBtnVisiblity();
	}
	
	public GridGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GridGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridGallery(Context context) {
		super(context);
	}
	
	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		super.setAdapter(adapter);
		initAdapter();
		setBtnVisiblity();
	}

	private void initAdapter() {
		// Class names are compared, so only an adapter of exactly GridGalleryAdapter is kept; a
		// subclass leaves the field unchanged.
		if (getAdapter().getClass().toString().equals(GridGalleryAdapter.class.toString())) {
			this.adapter = (GridGalleryAdapter)getAdapter();
		}
	}
	
	@Override
	public void setSpacing(int spacing) {
		super.setSpacing(spacing);
		this.spacing = spacing;
	}
	
	private void setBtnVisiblity() {
		// Nothing changes until the adapter and both buttons are set; with 3 pages and current
		// page 2 the right button is hidden, and with current page 0 the left one is.
		if (adapter != null && rightBtn != null && leftBtn != null) {
			int cur = adapter.getCurPage();
			int count = adapter.getCount();
			
			if (cur >= count - 1) {
				rightBtn.setVisibility(View.INVISIBLE);
			} else {
				rightBtn.setVisibility(View.VISIBLE);
			}
			
			if (cur <= 0) {
				leftBtn.setVisibility(View.INVISIBLE);
			} else {
				leftBtn.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
	
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			setBtnVisiblity();
			// Button visibility is updated before the scroll, so it reflects the adapter's page at
			// the moment of the key press.
			onScroll(null, null, -1 - spacing, 0);
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			setBtnVisiblity();
			onScroll(null, null, 1 + spacing, 0);
		}
		return super.onKeyDown(keyCode, e);
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		int eventCode = 0;
		// A finger moving right means the content moves left, so it is treated as a left key.
		if (isScrollingLeft(e1, e2)) {
			eventCode = KeyEvent.KEYCODE_DPAD_LEFT;
		} else {
			eventCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		
		onKeyDown(eventCode, null);
		
		return false;
	}

	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		// Every event is first fed to the gallery's own handler so it tracks the gesture even when
		// a child keeps it.
		onTouchEvent(ev);
		boolean b = false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lx = ev.getX();
			break;
			
		case MotionEvent.ACTION_MOVE:
			
			// Interception happens only on a move of more than 10 pixels since the last event;
			// from x=100 to x=115 it intercepts, to x=108 it does not.
			if(Math.abs(ev.getX() - lx) > 10){
				b = true;
			}else{
				b = false;
			}
			lx = ev.getX();
			break;
		}
		return b;
	}
}
