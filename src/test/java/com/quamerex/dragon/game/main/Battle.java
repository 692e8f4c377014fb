package com.quamerex.dragon.game.main;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cn.quamerex.ui.animation.IAnimation;
import cn.quamerex.ui.page.PageViewInterface;
import cn.quamerex.ui.util.PublicTimer;

import com.quamerex.dragon.testing.StandIn;

/**
 * What the battle screens' tests share. The engine's pages draw on a SurfaceView, whose canvas
 * Robolectric does not give: a frame here does what GameSurface's loop does, on a bitmap, with the
 * clock 50 ms on. The tests run with the game's packages instrumented, so the game's clock is
 * Robolectric's.
 */
public final class Battle {
	private static final Canvas CANVAS = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));

	/** One refresh of the page, as GameSurface makes it, plus a tick of the public timer for pages that listen to it. */
	public static void frame(PageViewInterface page) {
		page.onDraw(CANVAS, new Paint());
		page.onUpdate();
		if (page instanceof PublicTimer.TimerListener) {
			((PublicTimer.TimerListener) page).timerTaskRun();
		}
		StandIn.idleFor(50);
	}

	public static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	public static void tap(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
	}

	/** A finger drawn across the animation from left to right: a slash. */
	public static void slash(View view, IAnimation target) {
		int y = target.getY() + target.getHeight() / 2;
		touch(view, MotionEvent.ACTION_DOWN, target.getX() - 30, y);
		touch(view, MotionEvent.ACTION_MOVE, target.getX() + target.getWidth() / 2, y);
		touch(view, MotionEvent.ACTION_MOVE, target.getX() + target.getWidth() + 30, y);
		touch(view, MotionEvent.ACTION_UP, target.getX() + target.getWidth() + 30, y);
	}
}
