/*
 * Scrolls a line of text one pixel to the right each second on a white background, drawing from a
 * background thread. surfaceCreated starts the thread and surfaceDestroyed stops it. Each pass of
 * the loop locks the canvas, advances xPos, draws, sleeps and then posts the frame.
 */
package com.quamerex.dragon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.quamerex.dragon.bean.TaskAward;

public class AnimationView extends SurfaceView implements SurfaceHolder.Callback {

	private static final String TAG = "AnimationView";
	private TaskAward award;
	private int xPos;
	private int yPos;
	private int screenWidth;
	private int screenHeight;
	private SurfaceHolder surfaceHolder;
	private Paint paint;
	/**
	 * Volatile, so the drawing thread sees the null written by surfaceDestroyed on the UI thread
	 * and leaves its loop.
	 */
	private volatile Thread animationThread;

	public AnimationView(Context context) {
		super(context);
		xPos = 0;
		yPos = 200;
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		paint = new Paint();
		paint.setColor(Color.GRAY);
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	public void surfaceCreated(SurfaceHolder holder) {
		animationThread = new Thread(new AnimationThread());
		animationThread.start();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// The field is cleared before the interrupt, so when the interrupted sleep throws, the
		// loop condition fails and the thread ends.
		Thread thread = animationThread;
		animationThread = null;
		if (thread != null) {
			thread.interrupt();
		}
	}

	public void updateUi() {
		xPos++;
	}

	public void onDraw(Canvas canvas) {
		canvas.drawARGB(255, 255, 255, 255);
		canvas.drawText("你是来参加安龙大陆的吗", xPos, yPos, paint);
	}

	class AnimationThread implements Runnable {
		public AnimationThread() {
		}

		public void run() {
			// The loop runs only while the field still points at this thread; a new surface
			// replaces the field, so an older thread stops.
			while (animationThread == Thread.currentThread()) {
				Canvas canvas = null;
				try {
					canvas = surfaceHolder.lockCanvas(null);
					updateUi();
					onDraw(canvas);
					Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (canvas != null) {
						// Posting in finally unlocks the canvas even when the sleep is interrupted
						// after drawing.
						surfaceHolder.unlockCanvasAndPost(canvas);
					}
				}
			}
		}
	}

}
