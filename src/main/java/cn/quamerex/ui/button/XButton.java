/*
 * A three-state image button (unusable, usable, pressed) that picks its image from the current
 * state and draws it centred over the usable image's box. It runs its listener when a touch that
 * began on it ends on it. Images come either as Bitmaps, loaded by resource id through
 * ResourceManager or passed in, or as IBitmaps. onDraw tries the Bitmap set first and falls back
 * to the IBitmap set. The hit box rect is sized from the usable image at construction, and onTouch
 * moves state between usable and pressed.
 */
package cn.quamerex.ui.button;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.quamerex.ui.AbstractDrawable;
import cn.quamerex.ui.util.Util;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.XRect;
import cn.hy.resource.bitmap.IBitmap;

public class XButton extends AbstractDrawable {
	public static final int		STATE_UNUSEABLE	= 0;
	public static final int		STATE_USEABLE	= 1;
	public static final int		STATE_PRESSED	= 2;

	public static final byte	STYLE_COVER		= 1;

	public XButton(int unuseableBitmap, int useableBitmap, int pressedBitmap,
			int cmd, XButtonListener listener) {
		// An id of 0 or below leaves the unusable image null, so a button set unusable then draws
		// only its text.
		if (unuseableBitmap > 0) {
			this.unuseableBitmap = ResourceManager.getInstance().getBitmap(unuseableBitmap);
		}

		this.useableBitmap = ResourceManager.getInstance().getBitmap(useableBitmap);
		this.pressedBitmap = ResourceManager.getInstance().getBitmap(pressedBitmap);

		// The hit box starts at (0,0) with the usable image's size, so the usable image must load
		// here, since its width is read at once.
		rect = new XRect(0, 0, this.useableBitmap.getWidth(), this.useableBitmap.getHeight());

		this.listener = listener;
		state = STATE_USEABLE;

		this.cmd = cmd;
	}

	public XButton(Bitmap useableBitmap, Bitmap pressedBitmap,
			XButtonListener listener) {
		// The cast selects the Bitmap constructor below; the unusable image stays null and cmd is
		// 0.
		this((Bitmap) null, useableBitmap, pressedBitmap, 0, listener);

	}

	public XButton(IBitmap unuseableIBitmap, IBitmap useableIBitmap,
			IBitmap pressedIBitmap, int cmd, XButtonListener listener) {
		this.unuseableIBitmap = unuseableIBitmap;
		this.useableIBitmap = useableIBitmap;
		this.pressedIBitmap = pressedIBitmap;

		int width = this.useableIBitmap.getWidth();
		int height = this.useableIBitmap.getHeight();

		rect = new XRect(0, 0, width, height);

		this.listener = listener;
		state = STATE_USEABLE;

		this.cmd = cmd;
	}

	public XButton(Bitmap unuseableBitmap, Bitmap useableBitmap, Bitmap pressedBitmap,
			int cmd, XButtonListener listener) {
		this.unuseableBitmap = unuseableBitmap;
		this.useableBitmap = useableBitmap;
		this.pressedBitmap = pressedBitmap;

		int width = this.useableBitmap.getWidth();
		int height = this.useableBitmap.getHeight();

		// With a global scale set, the hit box is scaled; e.g. a 100x40 image with scale (1.5,
		// 1.5) gets a 150x60 box.
		if (IBitmap.scallingOffset != null) {
			width = (int) (width * IBitmap.scallingOffset.x);
			height = (int) (height * IBitmap.scallingOffset.y);
		}

		rect = new XRect(0, 0, width, height);

		this.listener = listener;
		state = STATE_USEABLE;

		this.cmd = cmd;
	}

	public XButton(int unuseableBitmap, int useableBitmap, int pressedBitmap,
			XButtonListener listener) {
		this(unuseableBitmap, useableBitmap, pressedBitmap, 0, listener);
	}

	public XButton(int useableBitmap, int pressedBitmap, XButtonListener listener) {
		// Passing 0 as the unusable id makes the main int constructor skip loading that image.
		this(0, useableBitmap, pressedBitmap, 0, listener);
	}

	public void reset() {
		state = STATE_USEABLE;
	}

	public int getCmd() {
		return cmd;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * Uses textPaint when set, else the paint passed in, and draws the text at the offset
	 * Util.getStringCenter returns, added to the button's position.
	 */
	protected void drawName(Canvas canvas, Paint paint) {
		if (getText() != null) {
			Paint tempPaint = getTextPaint();

			if (getTextPaint() == null) {
				tempPaint = paint;
			}

			Point point = Util.getStringCenter(tempPaint, getWidth(), getHeight(), getText());
			canvas.drawText(getText(), getX() + point.x, getY() + point.y, tempPaint);
		}
	}

	public int getState() {
		return state;
	}

	public String getText() {
		return text;
	}

	public void init() {

	}

	public boolean isClicked(int x, int y) {
		return false;
	}

	public void onDraw(Canvas canvas, Paint paint) {
		if (!isShow()) {
			return;
		}

		Bitmap drawBitmap = getAdpterBitmap();
		if (drawBitmap != null) {
			// drawCover runs before the pressed image so that, with STYLE_COVER, the usable image
			// lies beneath it.
			drawCover(canvas, paint);

			//居中
			int x = rect.getX();
			int y = rect.getY();
			// An image of a different size from the usable one is shifted by half the difference
			// so it stays centred; e.g. usable 100x40 and pressed 90x36 draws at (x+5, y+2).
			if ((useableBitmap != null)
					&& ((drawBitmap.getWidth() != useableBitmap.getWidth()) || (drawBitmap.getHeight() != useableBitmap.getHeight()))) {
				x = x + ((useableBitmap.getWidth() - drawBitmap.getWidth()) >> 1);
				y = y + ((useableBitmap.getHeight() - drawBitmap.getHeight()) >> 1);
			}
			canvas.drawBitmap(drawBitmap, x, y, paint);
		} else {
			// Reached only when the state has no Bitmap, which covers buttons built from IBitmaps.
			IBitmap drawIBitmap = getAdpterIBitmap();
			if (drawIBitmap != null) {
				//居中
				int x = rect.getX();
				int y = rect.getY();
				if ((useableIBitmap != null)
						&& ((drawIBitmap.getWidth() != useableIBitmap.getWidth()) || (drawIBitmap.getHeight() != useableIBitmap.getHeight()))) {
					x = x + ((useableIBitmap.getWidth() - drawIBitmap.getWidth()) >> 1);
					y = y + ((useableIBitmap.getHeight() - drawIBitmap.getHeight()) >> 1);
				}
				drawIBitmap.draw(canvas, x, y, paint);
			}
		}

		drawName(canvas, paint);
	}

	protected void drawCover(Canvas canvas, Paint paint) {
		// Draws only in the pressed state, with the cover bit set in style and a usable Bitmap
		// present.
		if ((this.state == STATE_PRESSED) && ((this.style & STYLE_COVER) != 0x0) && (useableBitmap != null)) {
			canvas.drawBitmap(useableBitmap, rect.getX(), rect.getY(), paint);
		}
	}

	protected IBitmap getAdpterIBitmap() {
		IBitmap drawBitmap = null;
		switch (state) {
			case STATE_PRESSED:
				drawBitmap = this.pressedIBitmap;
				break;
			case STATE_USEABLE:
				drawBitmap = this.useableIBitmap;
				break;
			case STATE_UNUSEABLE:
				drawBitmap = this.unuseableIBitmap;
				break;
			default:
				break;
		}

		return drawBitmap;
	}

	protected Bitmap getAdpterBitmap() {
		Bitmap drawBitmap = null;
		// Any state other than the three constants gives null, so onDraw then draws nothing but
		// the text.
		switch (state) {
			case STATE_PRESSED:
				drawBitmap = this.pressedBitmap;
				break;
			case STATE_USEABLE:
				drawBitmap = this.useableBitmap;
				break;
			case STATE_UNUSEABLE:
				drawBitmap = this.unuseableBitmap;
				break;
			default:
				break;
		}

		return drawBitmap;
	}

	public boolean onKey(int keyCode, KeyEvent event) {
		return false;
	}

	public void onUpdate() {

	}

	public boolean onTouch(MotionEvent event, int offsetX, int offsetY) {
		boolean ret = false;

		// Touches are consumed only while the button is enabled, visible and either hit at
		// (offsetX, offsetY) or already pressed.
		if ((state != STATE_UNUSEABLE) && isShow()
				&& ((state == STATE_PRESSED) || rect.getRectObject().contains(offsetX, offsetY))) {
			ret = true;
			// DOWN presses; MOVE off the box while pressed releases without firing; UP inside
			// fires the listener and releases, and UP outside only releases.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				state = STATE_PRESSED;
			} else if ((state == STATE_PRESSED) && (event.getAction() == MotionEvent.ACTION_MOVE)) {
				// The pressed check in the guard above lets moves outside the box reach here, so
				// the press can be cancelled.
				if (!rect.getRectObject().contains(offsetX, offsetY)) {
					state = STATE_USEABLE;
				}
			} else if ((state == STATE_PRESSED) && (event.getAction() == MotionEvent.ACTION_UP)) {
				// onPressed runs before state is reset, so inside the callback getState() still
				// reports pressed.
				if (rect.getRectObject().contains(offsetX, offsetY)) {
					if (null != listener) {
						listener.onPressed(this);
					}
					state = STATE_USEABLE;
				} else {
					state = STATE_USEABLE;
				}
			}
		}

		return ret;
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public void onDestroy() {
		// Asks ResourceManager to release resources keyed by this object's hashCode.
		ResourceManager.getInstance().releaseResource(hashCode());
	}

	public Paint getTextPaint() {
		return textPaint;
	}

	public void setTextPaint(Paint textPaint) {
		this.textPaint = textPaint;
	}

	public Bitmap getUnuseableBitmap() {
		return unuseableBitmap;
	}

	public void setUnuseableBitmap(Bitmap unuseableBitmap) {
		this.unuseableBitmap = unuseableBitmap;
	}

	public void setText(String text) {
		this.text = text;
	}

	protected Bitmap	unuseableBitmap;
	protected Bitmap	useableBitmap;
	protected Bitmap	pressedBitmap;

	protected IBitmap	unuseableIBitmap;
	protected IBitmap	useableIBitmap;
	protected IBitmap	pressedIBitmap;

	/**
	 * Command id given at construction, 0 from the shorter constructors, read back through getCmd.
	 */
	private int		cmd;

	private int		state;
	/**
	 * Bit flags; only STYLE_COVER is read, by drawCover.
	 */
	private int		style;
	private String	text;
	private Paint		textPaint;

	private XButtonListener listener;
}
