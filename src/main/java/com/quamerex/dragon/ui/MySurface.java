package com.quamerex.dragon.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.quamerex.dragon.listener.MyAnimListener;

import java.util.ArrayList;

/**
 * 遇敌动画：Mybutton 的八卦画在 SurfaceView 上
 */
public class MySurface extends SurfaceView implements SurfaceHolder.Callback, Runnable, MyAnimListener {
	private Point circlePoint = new Point(225, 0);// 同 Mybutton
	private int circleRadius = 170;
	private ArrayList<MyBall> balls = new ArrayList<MyBall>();
	/**
	 * Loads the shared bitmaps; when the last ball is done its animEnd frees them and calls
	 * onAnimEnd here.
	 */
	private Mybutton anim;
	private MyAnimListener listener;
	private Paint paint;
	private int moveImage;
	private int arriveImage;
	private boolean runFlag;

	public MySurface(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
		paint = new Paint();
		paint.setAntiAlias(true);
		anim = new Mybutton(context);
		anim.setMyAnimListener(this);
		for (int i = 0; i < Mybutton.circleStartPoints.length / 2; i++) {
			balls.add(new MyBall(circlePoint, circleRadius, MyBall.BallState.moveDirect, i, anim));
		}
	}

	public void setMyAnimListener(MyAnimListener listener) {
		this.listener = listener;
	}

	/**
	 * Pictures shown at the circle's centre while the balls move and once they have arrived: 0
	 * anlongbi, 1 arrive1, 2 arrive2.
	 */
	public void setIsShow(int moveImage, int arriveImage) {
		this.moveImage = moveImage;
		this.arriveImage = arriveImage;
	}

	public void surfaceCreated(SurfaceHolder holder) {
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
				canvas.drawColor(Color.BLACK);
				// The circle's centre goes to the middle of the view; the balls lie below it.
				canvas.translate(getWidth() / 2 - circlePoint.x, getHeight() / 2 - circlePoint.y);
				Bitmap[] images = { Mybutton.animBitmap, Mybutton.animArrive1, Mybutton.animArrive2 };
				Bitmap image = images[balls.get(0).getState() == MyBall.BallState.moveDirect ? moveImage : arriveImage];
				canvas.drawBitmap(image, circlePoint.x - image.getWidth() / 2, circlePoint.y - image.getHeight() / 2, paint);
				for (MyBall ball : balls) {
					ball.drawSelf(canvas, paint);
				}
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

	/**
	 * Called on the drawing thread; the listener is called on the UI thread.
	 */
	public void onAnimEnd() {
		runFlag = false;
		post(new Runnable() {
			public void run() {
				listener.onAnimEnd();
			}
		});
	}
}
