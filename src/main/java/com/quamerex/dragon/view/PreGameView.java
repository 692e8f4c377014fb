/*
 * Plays the pre-battle fire animation on a background thread that draws a frame about every 30 ms
 * while runFlag is true. surfaceCreated builds a new PreBattleAnim and starts that thread.
 * surfaceDestroyed clears the flag, so the loop ends after its current frame. If the animation
 * fails to load, surfaceCreated returns before any thread is started.
 */
package com.quamerex.dragon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * 战前火焰动画(PreBattleAnim)的画布
 */
public class PreGameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	private PreBattleAnim anim;
	private boolean runFlag;

	public PreGameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	/**
	 * Setting false ends the drawing loop from outside. Setting true starts no thread; only
	 * surfaceCreated does that.
	 */
	public void setRunFlag(boolean runFlag) {
		this.runFlag = runFlag;
	}

	/**
	 * Each new surface plays the animation from the start.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			anim = new PreBattleAnim(getContext());
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		runFlag = true;
		new Thread(this).start();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		runFlag = false;
	}

	public void run() {
		while (runFlag) {
			Canvas canvas = null;
			try {
				canvas = getHolder().lockCanvas();
				// Clears to transparent so the layout beneath shows around the fire.
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				anim.drawSlef(canvas);
			} catch (Exception e) {
			} finally {
				if (canvas != null) {
					getHolder().unlockCanvasAndPost(canvas);
				}
			}
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
