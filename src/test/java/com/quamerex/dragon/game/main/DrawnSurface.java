package com.quamerex.dragon.game.main;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.lang.reflect.Field;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;

/**
 * Gives a SurfaceView the surface that a device creates once the view shows: Robolectric's holder
 * locks no canvas, so views that draw on their own thread would never run.
 */
public final class DrawnSurface {

	public static void create(SurfaceView view) throws Exception {
		ShadowSurfaceView shadow = Shadow.extract(view);
		FakeSurfaceHolder surface = new FakeSurfaceHolder() {
			private final Bitmap bitmap = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);

			@Override
			public Canvas lockCanvas() {
				return new Canvas(bitmap);
			}

			@Override
			public Canvas lockCanvas(Rect dirty) {
				return lockCanvas();
			}
		};
		Field holder = ShadowSurfaceView.class.getDeclaredField("fakeSurfaceHolder");
		holder.setAccessible(true);
		for (SurfaceHolder.Callback callback : shadow.getFakeSurfaceHolder().getCallbacks()) {
			surface.addCallback(callback);
		}
		holder.set(shadow, surface);
		for (SurfaceHolder.Callback callback : surface.getCallbacks()) {
			callback.surfaceCreated(surface);
		}
	}
}
