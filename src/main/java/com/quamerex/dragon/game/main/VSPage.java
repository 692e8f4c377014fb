/*
 * A page whose lifecycle, update and draw callbacks are all empty; it draws nothing and returns
 * false from onKey and onTouch, leaving input unhandled.
 */
package com.quamerex.dragon.game.main;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.quamerex.ui.page.PageView;

public class VSPage extends PageView {
	private String[] vs = new String[] {
		"V","S"
	};

	@Override
	public void onUpdate() {
		
	}

	@Override
	public void init() {
	}
	@Override
	public boolean onKey(int key, KeyEvent keyEvent) {
		return false;
	}

	@Override
	public boolean onTouch(MotionEvent event) {
		
		return false;
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		
	}

	@Override
	public void onSizeChanged(int width, int height) {
		
	}

	@Override
	public void onCreated() {
		
	}

	@Override
	public void onDestroyed() {
		
	}

}
