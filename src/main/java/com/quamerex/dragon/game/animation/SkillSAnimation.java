/*
 * Animation suit that resets before every play and, when it has a rect, can dim the whole screen
 * behind itself.
 */
package com.quamerex.dragon.game.animation;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import cn.quamerex.ui.animation.IAnimationSuit;

import com.quamerex.dragon.app.App;

public class SkillSAnimation extends IAnimationSuit {

	/**
	 * 绘制背景
	 */
	protected void onDrawBackGround(Canvas canvas, Paint paint){
		if(getRect() != null){
			int oldAlpha = paint.getAlpha();
			// setColor also sets alpha, so the 130 alpha must follow it; afterwards the color
			// stays black and the style becomes STROKE.
			paint.setColor(Color.BLACK);
			paint.setAlpha(130);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(0, 0, App.screenWidth, App.screenHeight, paint);
			paint.setAlpha(oldAlpha);
			paint.setStyle(Paint.Style.STROKE);
		}
	}

	@Override
	public void play() {
		reset();
		super.play();
	}

	@Override
	public void playNext() {
		super.playNext();
	}

}
