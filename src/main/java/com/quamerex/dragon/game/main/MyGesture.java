/*
 * Lets a gesture overlay and a SurfaceView share touch input. Each event goes first to the overlay
 * and then, once setSurfaceView has supplied one, to the surface view; the overlay's result is
 * returned.
 */
package com.quamerex.dragon.game.main;

import android.content.Context;
import android.gesture.GestureOverlayView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

public class MyGesture extends GestureOverlayView {
	private SurfaceView surfaceView;
	public MyGesture(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean isUse = super.onTouchEvent(event);
		if(surfaceView != null) {
			// The surface view's own return value is ignored.
			surfaceView.onTouchEvent(event);
		}
		return isUse;
	}
	
	public void setSurfaceView(SurfaceView surfaceView) {
		this.surfaceView = surfaceView;
	}

}
