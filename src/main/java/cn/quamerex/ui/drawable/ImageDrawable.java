/*
 * Draws an IBitmap at the element's position, passing rotate, scaling and alpha from the drawer's
 * params when a drawer with params exists, and drawing plainly otherwise. Width and height are
 * read from the IBitmap on each call, 0 while it is null, instead of from the size stored by
 * setIbitmap. The onDraw taking x and y moves the element there first, so that position stays for
 * later draws.
 */
package cn.quamerex.ui.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.quamerex.ui.AbstractDrawable;
import cn.hy.resource.bitmap.IBitmap;
import cn.hy.resource.drawer.BitmapDrawerParam;

public class ImageDrawable extends AbstractDrawable {
	private IBitmap iBitmap;

	public ImageDrawable(IBitmap iBitmap) {
		setIbitmap(iBitmap);
	}

	@Override
	public void init() {

	}

	public void setIbitmap(IBitmap iBitmap) {
		this.iBitmap = iBitmap;
		if (this.iBitmap != null) {
			setSize(iBitmap.getWidth(), iBitmap.getHeight());
		}
	}

	@Override
	public int getWidth() {
		return iBitmap != null ? iBitmap.getWidth() : 0;
	}

	@Override
	public int getHeight() {
		return iBitmap != null ? iBitmap.getHeight() : 0;
	}

	@Override
	public void setDrawerParam(BitmapDrawerParam drawerParam) {
		// Unlike IBitmapDrawable, no scaling offset is applied here; the params go to the base
		// class as given.
		super.setDrawerParam(drawerParam);
	}

	@Override
	public boolean onKey(int keyCode, KeyEvent keyEvent) {

		return false;
	}

	@Override
	public boolean onTouch(MotionEvent event, int x, int y) {

		return false;
	}

	@Override
	public void onUpdate() {

	}

	@Override
	public void onDraw(Canvas canvas, android.graphics.Paint paint) {
		if (iBitmap != null) {
			if (getDrawer() != null && getDrawer().getParam() != null) {
				iBitmap.draw(canvas, getX(), getY(), paint, getDrawer()
						.getParam().getRotate(), getDrawer().getParam()
						.getScaling(), getDrawer().getParam().getAlpha());
			} else
				iBitmap.draw(canvas, getX(), getY(), paint);
		}

	}

	@Override
	public void onDraw(Canvas canvas, int x, int y,
			android.graphics.Paint paint) {
		setPosition(x, y);
		onDraw(canvas, paint);
	}

}
