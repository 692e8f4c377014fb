package com.quamerex.dragon.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 滚动文字：文字从宽 viewWidth 的右边移到完全移出左边为一圈
 */
public class AutoScrollTextView extends TextView {
	private float textLength;
	private float viewWidth;
	private float step;// 已移动的距离
	private float speed = 0.5f;// 每帧移动的距离
	private int loopNum;// 本次 init 后滚完的圈数
	private boolean isStarting;
	private ScrollTextListener scrollTextListener;

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollTextListener(ScrollTextListener scrollTextListener) {
		this.scrollTextListener = scrollTextListener;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	/**
	 * Measures the current text and starts it again at the right edge, counting loops from 0.
	 */
	public void init(int width) {
		textLength = getPaint().measureText(getText().toString());
		viewWidth = width;
		step = 0;
		loopNum = 0;
	}

	public void startScroll() {
		isStarting = true;
		invalidate();
	}

	/**
	 * Each finished loop reports the count since init to the listener.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = getPaint();
		paint.setColor(getCurrentTextColor());
		canvas.drawText(getText().toString(), viewWidth - step, getBaseline(), paint);
		if (isStarting) {
			step += speed;
			if (step > viewWidth + textLength) {
				step = 0;
				loopNum++;
				scrollTextListener.scrollLoopNum(loopNum);
			}
			invalidate();
		}
	}
}
