/*
 * Draws a vertical gauge for a role's current MP. The background image is drawn in full. The fill
 * image is clipped to a bottom strip whose height is in proportion to current MP over maximum MP,
 * so the bar grows upward.
 */
package com.quamerex.dragon.game.battle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.quamerex.ui.AbstractDrawable;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

import com.quamerex.dragon.bean.Role;

public class MpDrawableNew extends AbstractDrawable {

	private IBitmap mpBg;
	private IBitmap mp;
	private Role role;

	public MpDrawableNew(Role role) {
		this.role = role;
		init();
	}

	@Override
	public void init() {

		// Both images are requested with this drawable's hash code as the owner key.
		mpBg = ResourceManager.getInstance().getBitmap("/zhandou_nuqi_bg.png", hashCode());
		mp = ResourceManager.getInstance().getBitmap("/zhandou_nuqi.png", hashCode());
		setBound(0, 0, mpBg.getWidth(), mpBg.getHeight());

	}

	private int getClipLength() {
		// The float cast keeps the ratio from truncating to 0; with a fill height of 100, MP 30
		// and maximum 120, the strip is 25 pixels.
		return (int) (mp.getHeight() * ((float) role.getCurMp() / role.getMaxMp()));
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		mpBg.draw(canvas, getX(), getY(), paint);
		// With zero or negative MP only the background shows and no clip is applied.
		if (role.getCurMp() > 0) {
			int length = getClipLength();
			canvas.save();
			// Top edge = y + height - length, so with height 100 and length 25 the visible band is
			// the bottom 25 pixels.
			canvas.clipRect(getX(), getY() + mp.getHeight() - length, getX()
					+ mpBg.getWidth(), getY() + mp.getHeight());
			mp.draw(canvas, getX(), getY(), paint);
			// Restoring drops the clip so that later drawing on the same canvas is not cut.
			canvas.restore();
		}
	}

	@Override
	public void onUpdate() {
		
	}

	@Override
	public boolean onKey(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onTouch(MotionEvent event, int eventType, int index) {
		return false;
	}



}
