package com.quamerex.dragon.game.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cn.hy.network.http.HttpConnection;
import cn.hy.network.socket.MainHandler;
import cn.quamerex.ui.animation.IAnimation;
import cn.quamerex.ui.page.PageViewInterface;
import cn.quamerex.ui.util.PublicTimer;

import com.quamerex.dragon.app.App;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the battle screens' tests share. The engine's pages draw on a SurfaceView, whose canvas
 * Robolectric does not give: a frame here does what GameSurface's loop does, on a bitmap, with the
 * clock 50 ms on. The tests run with the game's packages instrumented, so the game's clock is
 * Robolectric's.
 */
public final class Battle {
	private static final Canvas CANVAS = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));

	public static void connect() {
		MainHandler.getInstance().start(new HttpConnection(App.serverIp, App.serverPort, App.serverPath, MainHandler.getInstance()));
		MainHandler.getInstance().setDefaultHttpUrl(App.serverIp, App.serverPort, App.serverPath);
	}

	/** One refresh of the page, as GameSurface makes it, plus a tick of the public timer for pages that listen to it. */
	public static void frame(PageViewInterface page) {
		page.onDraw(CANVAS, new Paint());
		page.onUpdate();
		if (page instanceof PublicTimer.TimerListener) {
			((PublicTimer.TimerListener) page).timerTaskRun();
		}
		idleFor(50);
	}

	public static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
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

	/** The dialog of this class on screen, or null. */
	public static <T extends Dialog> T shown(Class<T> type) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (type.isInstance(d) && d.isShowing()) {
				return type.cast(d);
			}
		}
		return null;
	}

	public static Intent next() {
		return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
