/*
 * Full-screen translucent black layer drawn behind the sliding QTE name banner; it takes no input
 * and has nothing to update.
 */
package com.quamerex.dragon.game.animation;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.quamerex.ui.AbstractDrawable;

import com.quamerex.dragon.app.App;

/**
 * 只用于QTE的名字的背景
 */
public class QTEAnimationBG extends AbstractDrawable {

	/**
	 * 初始化一些值
	 */
	@Override
	public void init() {
		setBound(0, 0, App.screenWidth, App.screenHeight);
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		paint.setColor(Color.BLACK);
		paint.setAlpha(150);// 半透明
		// Width and height are passed as right and bottom, which still covers the screen because
		// init fixes the corner at 0, 0.
		canvas.drawRect(getX(), getY(), getWidth(), getHeight(), paint);
	}

	@Override
	public boolean onTouch(MotionEvent event, int px, int py) {
		return false;
	}

	@Override
	public void onUpdate() {

	}

	@Override
	public boolean onKey(int keyCode, KeyEvent event) {
		return false;
	}

	public QTEAnimationBG() {
		init();
	}

}
