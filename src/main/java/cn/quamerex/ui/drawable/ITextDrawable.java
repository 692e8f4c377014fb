/*
 * Draws a string at the element's position with its own Paint, or with the paint passed to onDraw
 * when none is set. When the drawer's params hold an alpha other than -1, that alpha is put on the
 * paint only for this call and the old value is put back afterwards, so a shared paint is not left
 * changed.
 */
package cn.quamerex.ui.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.quamerex.ui.AbstractDrawable;

public class ITextDrawable extends AbstractDrawable {
	private Paint paint;
	private String text;

	public ITextDrawable(String text, Paint paint) {
		setText(text);
		setPaint(paint);
	}

	public Paint getPaint() {
		return paint;
	}

	public void setPaint(Paint paint) {
		this.paint = paint;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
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

		return false;
	}

	@Override
	public void onUpdate() {

	}

	@Override
	public void onDraw(Canvas canvas, android.graphics.Paint paint) {
		if (text != null) {
			Paint tempPaint = getPaint();
			if (tempPaint == null)
				tempPaint = paint;

			// -1 表示未设置透明度
			int oldAlpha = -1;
			if (getDrawer() != null && getDrawer().getParam() != null
					&& getDrawer().getParam().getAlpha() != -1) {
				oldAlpha = tempPaint.getAlpha();
				tempPaint.setAlpha(getDrawer().getParam().getAlpha());
			}
			// As Canvas.drawText works, getY() is the text baseline, not its top.
			canvas.drawText(getText(), getX(), getY(), tempPaint);
			if (oldAlpha != -1)
				tempPaint.setAlpha(oldAlpha);
		}
	}

}
