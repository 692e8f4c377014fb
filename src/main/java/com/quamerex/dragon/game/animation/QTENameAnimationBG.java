/*
 * Draws a full-width horizontal band of height h, centred vertically on the screen, by tiling one
 * bitmap along the band's top edge and again along its bottom edge. The constructor stores h
 * before calling init, which loads the bitmap, sets the bounds and counts the tiles; update, key
 * and touch handling do nothing.
 */
package com.quamerex.dragon.game.animation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.quamerex.ui.AbstractDrawable;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

import com.quamerex.dragon.app.App;

/**
 * QTE名称动画背景
 */
public class QTENameAnimationBG extends AbstractDrawable {

	private IBitmap bitmap;
	private int loopNum;
	private int h;

	

	@Override
	public void init() {
		bitmap = ResourceManager.getInstance().getBitmap(
				"/qte_tishi_xian.png", this.hashCode());
		int x = 0;
		// Centres the band: with a 720-pixel screen and h of 200, (720 - 200) >> 1 gives y = 260.
		int y = (App.screenHeight - h) >> 1;
		this.setBound(x, y, App.screenWidth,h);
		// 铺满屏幕宽度所需的平铺次数（向上取整）
		loopNum = (App.screenWidth + bitmap.getWidth() - 1) / bitmap.getWidth();
	}

	public QTENameAnimationBG(int h) {
		this.h=h;
		init();
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint) {

		for (int i = 0; i < loopNum; i++) {

			bitmap.draw(canvas, i * bitmap.getWidth(), this.getY(),
					paint);
			// The second row is placed so each tile's bottom meets the band's bottom, at y +
			// height - bitmap height.
			bitmap.draw(canvas, i * bitmap.getWidth(), this.getY()
					+ this.getHeight() - bitmap.getHeight(), paint);
		}

	}

	@Override
	public void onUpdate() {

	}

	@Override
	public boolean onKey(int keyCode, KeyEvent keyEvent) {
		return false;
	}

	@Override
	public boolean onTouch(MotionEvent event, int x,
			int y) {
		return false;
	}

}
