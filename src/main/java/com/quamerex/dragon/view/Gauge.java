/*
 * Draws a part of its drawable in proportion to current/max, with the fill growing from the edge
 * set by the direction. The direction comes from a plain "dir" XML attribute or from setDir. Every
 * setter clamps the value and asks for a redraw only after the first layout. The drawable is
 * turned into a bitmap on the first draw and cached from then on.
 */
package com.quamerex.dragon.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 
 * 仪表
 *
 */
public class Gauge extends ImageView {
	/**
	 * 向上
	 */
	public static final int DIR_UP = 0;
	/**
	 * 向右
	 */
	public static final int DIR_RIGHT = 1;
	/**
	 * 向下
	 */
	public static final int DIR_DOWN = 2;
	/**
	 * 向左
	 */
	public static final int DIR_LEFT = 3;

	private int mMaxValue;// 最大值
	private int mCurrentValue;//当前的值
	/**
	 * Holds one of the DIR_ constants; setDir clamps other values into that range.
	 */
	private int mDir;
	/**
	 * Filled only while null, so a drawable set after the first draw is not picked up.
	 */
	private Bitmap mForeGroundBitmap;

	/**
	 * Set true in onLayout; before that, the setters change values without calling postInvalidate.
	 */
	private boolean mIsLayout;//布局是否完成

	public Gauge(Context context) {
		super(context);
		init(context, null);
	}

	public Gauge(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public Gauge(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * Reads "dir" with no namespace, ignoring case. A missing, empty or unknown value falls back
	 * to up. The gauge starts at 0 out of 100.
	 */
	private void init(Context context, AttributeSet attrs) {
		String dirTemp = attrs != null ? attrs.getAttributeValue(null, "dir") : null;

		if (dirTemp == null || dirTemp.equals("")) {
			dirTemp = "up";
		}
		dirTemp = dirTemp.toLowerCase();

		mDir = DIR_UP;
		if ("up".equals(dirTemp)) {
			mDir = DIR_UP;
		} else if ("right".equals(dirTemp)) {
			mDir = DIR_RIGHT;
		} else if ("down".equals(dirTemp)) {
			mDir = DIR_DOWN;
		} else if ("left".equals(dirTemp)) {
			mDir = DIR_LEFT;
		}

		mIsLayout = false;
		
		mMaxValue = 100;
		mCurrentValue = 0;
	}

	public boolean isFull(){
		return mCurrentValue>=mMaxValue;
	}
	
	/**
	 * 设置最大值
	 * 
	 * @param value
	 */
	public void setMax(int value) {
		// A negative max becomes 0, and the current value is pulled down to the new max.
		if (value < 0) {
			value = 0;
		}
		mMaxValue = value;

		if (mCurrentValue > mMaxValue) {
			mCurrentValue = mMaxValue;
		}

		if(mIsLayout)
			postInvalidate();
	}
	/**
	 * 设置进度
	 * @param value
	 */
	public void setProgress(int value) {
		// Clamps the value into 0..max; for example, 150 with max 100 stores 100.
		if (value < 0) {
			value = 0;
		}
		mCurrentValue = value;

		if (mCurrentValue > mMaxValue) {
			mCurrentValue = mMaxValue;
		}
		if(mIsLayout)
			postInvalidate();
	}

	public void setDir(int dir) {
		// Values out of range snap to the nearest end, so -1 becomes up and 7 becomes left.
		if (dir < DIR_UP) {
			dir = DIR_UP;
		} else if (dir > DIR_LEFT) {
			dir = DIR_LEFT;
		}

		mDir = dir;
		if(mIsLayout)
			postInvalidate();
	}

	/**
	 * 累加值
	 * @param value  增量值
	 */
	public void add(int value) {
		// Accepts negative steps, and the result is clamped into 0..max.
		mCurrentValue += value;

		if (mCurrentValue < 0) {
			mCurrentValue = 0;
		}

		if (mCurrentValue > mMaxValue) {
			mCurrentValue = mMaxValue;
		}
		if(mIsLayout)
			postInvalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		mIsLayout = true;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (mForeGroundBitmap == null) {
			mForeGroundBitmap = drawableToBitmap(getDrawable());
		}

		// Returns when there is no bitmap or no progress. Because every setter keeps current at or
		// below max, current > 0 means max > 0, so the division below never divides by zero.
		if (mForeGroundBitmap == null || mCurrentValue <= 0)
			return;

		int tempWidth, tempHeight;
		// For example, 30/100 gives 0.3. For a 200-px bitmap drawn into a 50-px view, that is a
		// 60-px source slice drawn into 15 px.
		float result = (float) mCurrentValue / (float) mMaxValue;

		switch (mDir) {
		// tempHeight holds the slice size in bitmap pixels and tempWidth holds it in view pixels.
		// Here the bottom slice is drawn at the bottom of the view, so the fill rises.
		case DIR_UP:
			tempHeight = (int) (mForeGroundBitmap.getHeight() * result);
			tempWidth = (int) (getHeight() * result);
			canvas.drawBitmap(mForeGroundBitmap, new Rect(0,
					mForeGroundBitmap.getHeight() - tempHeight,
					mForeGroundBitmap.getWidth(), mForeGroundBitmap.getHeight()),
					new Rect(0, getHeight() - tempWidth, getWidth(),
							getHeight()), null);
			break;
		// The top slice is drawn from the top of the view downward.
		case DIR_DOWN:
			tempHeight = (int) (mForeGroundBitmap.getHeight() * result);
			tempWidth = (int) (getHeight() * result);
			canvas.drawBitmap(mForeGroundBitmap, new Rect(0, 0,
					mForeGroundBitmap.getWidth(), tempHeight), new Rect(0, 0,
					getWidth(), tempWidth), null);
			break;
		// The right-hand slice is drawn against the right edge, so the fill grows leftward.
		case DIR_LEFT:
			tempHeight = (int) (mForeGroundBitmap.getWidth() * result);
			tempWidth = (int) (getWidth() * result);
			canvas.drawBitmap(mForeGroundBitmap, new Rect(
					mForeGroundBitmap.getWidth() - tempHeight, 0,
					mForeGroundBitmap.getWidth(), mForeGroundBitmap.getHeight()),
					new Rect(getWidth() - tempWidth, 0, getWidth(),
							getHeight()), null);
			break;
		// The left-hand slice is drawn from the left edge, growing rightward.
		case DIR_RIGHT:
			tempHeight = (int) (mForeGroundBitmap.getWidth() * result);
			tempWidth = (int) (getWidth() * result);
			canvas.drawBitmap(mForeGroundBitmap, new Rect(0, 0, tempHeight,
					mForeGroundBitmap.getHeight()), new Rect(0, 0, tempWidth,
					getHeight()), null);
			break;
		}
	}

	/**
	 * 把Dravable转换成Bitmap
	 * @param drawable
	 * @return
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = null;
		if (drawable == null)
			return bitmap;

		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else if (drawable instanceof NinePatchDrawable) {
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight(),
					drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
							: Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			drawable.draw(canvas);
		}

		return bitmap;
	}
}
