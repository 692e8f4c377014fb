package com.quamerex.dragon.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

/**
 * 八卦球：从起点沿指向圆心的直线移到八卦圆上
 */
public class MyBall {
	private static final int MOVE_FRAMES = 15;// 移动帧数
	private static final int ARRIVE_FRAMES = 20;// 到位后停留帧数

	private float locationX;
	private float locationY;
	private float speedX;
	private float speedY;
	private int count;
	private int index;
	private BallState state;
	private Mybutton owner;

	/**
	 * Starts at Mybutton.circleStartPoints entry index and stops where the line to center meets
	 * the circle of radius.
	 */
	public MyBall(Point center, int radius, BallState state, int index, Mybutton owner) {
		this.state = state;
		this.index = index;
		this.owner = owner;
		locationX = Mybutton.circleStartPoints[index * 2];
		locationY = Mybutton.circleStartPoints[index * 2 + 1];
		float dx = center.x - locationX;
		float dy = center.y - locationY;
		float part = 1 - radius / (float) Math.sqrt(dx * dx + dy * dy);
		speedX = dx * part / MOVE_FRAMES;
		speedY = dy * part / MOVE_FRAMES;
	}

	/**
	 * The last ball ends the animation through its owner after it has stayed ARRIVE_FRAMES frames
	 * on the circle.
	 */
	public void drawSelf(Canvas canvas, Paint paint) {
		canvas.drawBitmap(Mybutton.animBitmap, locationX - Mybutton.animBitmap.getWidth() / 2,
				locationY - Mybutton.animBitmap.getHeight() / 2, paint);
		count++;
		if (state == BallState.moveDirect) {
			locationX += speedX;
			locationY += speedY;
			if (count == MOVE_FRAMES) {
				state = BallState.arrive;
			}
		} else if (count == MOVE_FRAMES + ARRIVE_FRAMES && index == Mybutton.circleStartPoints.length / 2 - 1) {
			owner.animEnd();
		}
	}

	public BallState getState() {
		return state;
	}

	public enum BallState {
		moveDirect, arrive
	}
}
