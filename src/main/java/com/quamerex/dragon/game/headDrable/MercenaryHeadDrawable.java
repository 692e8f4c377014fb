/*
 * Draws one portrait: background, frame, the role's head image and an energy bitmap, all centred
 * on the background. The energy bitmap is cropped from the top according to the role's MP ratio.
 * type 1 loads the small bitmap set; any other type loads the large set, which adds a full-energy
 * bitmap. The bounds come from the background bitmap.
 */
package com.quamerex.dragon.game.headDrable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.quamerex.ui.AbstractDrawable;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.XRect;
import cn.hy.resource.bitmap.IBitmap;

import com.quamerex.dragon.bean.Role;

/**
 * 佣兵单个头像
 */
public class MercenaryHeadDrawable extends AbstractDrawable {
	private Role mercenary;
	private IBitmap bg;
	private IBitmap headBg;
	private IBitmap hp, hpMax;
	private boolean isSelected;
	/**
	 * 1 selects the small bitmap set; MercenaryHead passes 0 for the main role and 1 for
	 * mercenaries.
	 */
	private int type;
	/**
	 * Height of the energy bitmap, cached as the side of the square that drawMP uses.
	 */
	private int mpH;

	public MercenaryHeadDrawable(Role mercenary, int type) {
		this.mercenary = mercenary;
		this.type = type;
		init();
	}

	@Override
	public void init() {
		if (type == 1) {
			headBg = ResourceManager.getInstance().getBitmap("/xiaojiaoding.png", hashCode());
			bg = ResourceManager.getInstance().getBitmap("/xiaotouxiang_bg.png", hashCode());
			hp = ResourceManager.getInstance().getBitmap("/xiaonengliang.png", hashCode());
		} else {
			headBg = ResourceManager.getInstance().getBitmap("/touxiang_jiaoding.png", hashCode());
			bg = ResourceManager.getInstance().getBitmap("/touxiang_bg.png", hashCode());
			hp = ResourceManager.getInstance().getBitmap("/nengliang.png", hashCode());
			// hpMax is loaded only in this branch, so it stays null for type 1; drawHP reads it
			// only when type is 0.
			hpMax = ResourceManager.getInstance().getBitmap("/nengliang_max.png", hashCode());
		}
		rect = new XRect(0, 0, bg.getWidth(), bg.getHeight());
		mpH = hp.getHeight();
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint) {

		int x = getX();
		int y = getY();
		bg.draw(canvas, x, y, paint);

		// Each layer is centred on the background by halving the size difference with a right
		// shift; for example, 100-60 gives an offset of 20.
		int headBGX = x + ((bg.getWidth() - headBg.getWidth()) >> 1);
		int headBGY = y + ((bg.getHeight() - headBg.getHeight()) >> 1);
		headBg.draw(canvas, headBGX, headBGY, paint);

		// 头像
		int headX = x + ((bg.getWidth() - mercenary.getHeadImg().getWidth()) >> 1);
		int headY = y + ((bg.getHeight() - mercenary.getHeadImg().getHeight()) >> 1);
		mercenary.getHeadImg().draw(canvas, headX, headY, paint);

		// HP
		int hpX = x + ((bg.getWidth() - hp.getWidth()) >> 1);
		int hpY = y + ((bg.getHeight() - hp.getHeight()) >> 1);
		drawHP(canvas, paint, hpX, hpY);

	}

	/**
	 * 剪切长度，取血量比例
	 * 
	 * @param type
	 *            0 HP，1 MP
	 * @return
	 */
	private int getClipLength(int type) {
		// Scales a pixel length by cur/max as a float; for example, height 60 with 30 of 40 gives
		// (int)45. A max of 0 gives Infinity or NaN before the int cast.
		int length = 0;
		if (type == 0) {
			length = (int) (hp.getHeight() * ((float) mercenary.getCurHp() / mercenary
					.getMaxHp()));
		} else {
			length = (int) (this.mpH * ((float) mercenary.getCurMp() / mercenary
					.getMaxMp()));
		}
		return length;
	}

	/**
	 * 绘制MP
	 * 
	 * @param canvas
	 * @param paint
	 * @param x
	 * @param y
	 */
	private void drawMP(Canvas canvas, Paint paint, int x, int y) {
		canvas.save();
		// The clip keeps only the bottom of the square, with a height equal to the MP length, so
		// the filled circle appears to rise from the bottom.
		canvas.clipRect(x, this.mpH - getClipLength(1) + y, this.mpH + x,
				this.mpH + y);
		paint.setColor(0xFF012FD5);
		paint.setStyle(Paint.Style.FILL);
		// The circle radius is half of mpH, centred in the mpH square whose corner is at (x, y).
		int r = this.mpH >> 1;
		int centX = x + r;
		int centY = y + r;
		canvas.drawCircle(centX, centY, r, paint);
		// save and restore are paired so the clip does not leak into later drawing.
		canvas.restore();
	}

	/**
	 * 绘制HP
	 * 
	 * @param canvas
	 * @param paint
	 * @param x
	 * @param y
	 */
	private void drawHP(Canvas canvas, Paint paint, int x, int y) {
		// For type 0, when current MP equals 50, the full bitmap is drawn whole instead of a
		// cropped one.
		if (mercenary.getCurMp() == 50 && type == 0) {
			hpMax.draw(canvas, x, y, paint);
		} else {
			canvas.save();
			// Otherwise the bitmap is clipped to its bottom getClipLength(1) pixels, which follows
			// the MP ratio: height 60 at half MP shows the lower 30.
			canvas.clipRect(x, hp.getHeight() - getClipLength(1) + y,
					hp.getWidth() + x, hp.getHeight() + y);
			hp.draw(canvas, x, y, paint);
			canvas.restore();
		}
	}

	@Override
	public boolean onTouch(MotionEvent event, int x, int y) {
		return false;
	}

	@Override
	public boolean onKey(int keyCode, KeyEvent keyEvent) {
		return false;
	}

	@Override
	public void onUpdate() {
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

}
