/*
 * Draws a Bitmap through a BitmapDrawer at the element's position and treats a touch inside it as
 * a click. setBitmap builds a new drawer and sets the size, scaled by the shared
 * IBitmap.scallingOffset when it is set. Draw parameters given later get the same offset on their
 * scaling before they reach the drawer. Until a non-null bitmap is set there is no drawer, so
 * drawing and parameter calls do nothing.
 */
package cn.quamerex.ui.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.quamerex.ui.AbstractDrawable;
import cn.hy.resource.bitmap.IBitmap;
import cn.hy.resource.drawer.BitmapDrawer;
import cn.hy.resource.drawer.BitmapDrawerParam;
import cn.hy.resource.drawer.ScallingParam;

/**
 * 位图绘图元件
 */
public class IBitmapDrawable extends AbstractDrawable {
	private Bitmap bitmap;
	private BitmapDrawer drawer;

	public IBitmapDrawable(Bitmap bitmap) {
		setBitmap(bitmap);
	}

	public IBitmapDrawable() {

	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		if (this.bitmap != null) {
			drawer = new BitmapDrawer(this.bitmap);

			float w = this.bitmap.getWidth();
			float h = this.bitmap.getHeight();
			if (IBitmap.scallingOffset != null) {// 设置了缩放辅助参数
				// Example: a 100x50 bitmap with offset x 1.5 and y 2 gets size 150x100; the int
				// cast drops any fraction.
				w = this.bitmap.getWidth() * IBitmap.scallingOffset.x;
				h = this.bitmap.getHeight() * IBitmap.scallingOffset.y;
			}
			setSize((int) (w), (int) (h));
		}

	}

	@Override
	public void init() {

	}

	@Override
	public boolean onKey(int keyCode, KeyEvent keyEvent) {

		return false;
	}

	@Override
	public boolean onTouch(MotionEvent event, int x, int y) {
		boolean result = false;
		if (isClicked(x, y)) {
			// Returning true stops the page from passing this touch to the elements below.
			noticeOnTouch();
			result = true;

		}

		return result;
	}

	@Override
	public void setDrawerParam(BitmapDrawerParam param) {
		if (drawer != null) {
			if (param != null && param.getScaling() != null) {// 缩放参数补偿
				param.getScaling().setScallingOffset(IBitmap.scallingOffset);
			}
			drawer.setDrawerParam(param);
		}
	}

	public void setParam(int rotate, ScallingParam scaling, int alpha) {
		if (drawer != null) {
			if (scaling != null) {// 缩放参数补偿
				scaling.setScallingOffset(IBitmap.scallingOffset);
			}
			drawer.setParam(rotate, scaling, alpha);
		}

	}

	@Override
	public void onUpdate() {

	}

	@Override
	public void onDraw(Canvas canvas, android.graphics.Paint paint) {

		if (drawer != null) {
			drawer.draw(canvas, getX(), getY(), paint);
		}
	}

}
