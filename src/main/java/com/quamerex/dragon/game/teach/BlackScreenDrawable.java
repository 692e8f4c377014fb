/*
 * Fills the whole screen with black on each draw. When the attached drawer's parameters exist and
 * give an alpha other than -1, that alpha is used; otherwise the fill is opaque.
 */
package com.quamerex.dragon.game.teach;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.quamerex.ui.AbstractDrawable;

import com.quamerex.dragon.app.App;

/**
 * 全屏黑色背景，透明度取自绘制参数
 */

public class BlackScreenDrawable extends AbstractDrawable {

	private Paint myPaint;
	
	public BlackScreenDrawable(){
		init();
		myPaint = new Paint();
		myPaint.setColor(Color.BLACK);
		myPaint.setStyle(Style.FILL);
	}
	
	@Override
	public void init() {
		
	}

	@Override
	public boolean onKey(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onTouch(MotionEvent motionEvent, int touchX, int touchY) {
		return false;
	}

	@Override
	public void onUpdate() {
		
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint) {		
		// Setting the colour also resets alpha to 255 each frame. This way an alpha from an
		// earlier frame does not carry over when no parameter alpha is given.
		myPaint.setColor(Color.BLACK);
		
		if(getDrawer() != null && getDrawer().getParam() != null && getDrawer().getParam().getAlpha() != -1){
			myPaint.setAlpha(getDrawer().getParam().getAlpha());
		}
		
		canvas.drawRect(0, 0, App.screenWidth, App.screenHeight, myPaint);
	}

}
