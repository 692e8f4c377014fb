/*
 * Draws a role's portrait: a background bitmap, the role's head image centred on it, and a claw
 * overlay centred over both, mirrored when the role type is 2. The bounds come from the background
 * bitmap only, so the overlay may extend beyond them; getXoff and getYoff report that overhang per
 * side. setRole swaps the role whose head image is drawn on the next frame.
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
 * 头像Drawable
 */
public class RoleHeadDrable extends AbstractDrawable {

	private IBitmap headBG, dragonHand;
	private Role role;

	public RoleHeadDrable(Role role) {
		this.role = role;
		init();
	}

	@Override
	public void init() {
		headBG = ResourceManager.getInstance().getBitmap("/touxiang_bj.png", hashCode());
		dragonHand = ResourceManager.getInstance().getBitmap("/longzhua.png", hashCode());
		// Size is taken from the background only; the overlay does not enlarge the bounds.
		rect = new XRect(0, 0, headBG.getWidth(), headBG.getHeight());
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		headBG.draw(canvas, getX(), getY(), paint);
		int headX = getX() + ((headBG.getWidth() - role.getHeadImg().getWidth()) >> 1);
		int headY = getY() + ((headBG.getHeight() - role.getHeadImg().getHeight()) >> 1);
		role.getHeadImg().draw(canvas, headX, headY, paint);

		// Centres the overlay on the background; if the overlay is wider, the offset is negative
		// and it starts left of x.
		int dragonX = getX() + ((headBG.getWidth() - dragonHand.getWidth()) >> 1);
		int dragonY = getY() + ((headBG.getHeight() - dragonHand.getHeight()) >> 1);
		if (role.getType() == 2) {
			// 水平翻转绘制
			dragonHand.draw(canvas, dragonX, dragonY, paint, 65536,null, -1);
		} else {
			dragonHand.draw(canvas, dragonX, dragonY, paint);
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

	/**
	 * Half the width difference between overlay and background; for example, 120 and 100 give 10
	 * pixels of overhang on each side.
	 */
	public int getXoff() {
		return (dragonHand.getWidth() - headBG.getWidth()) >> 1;
	}

	public int getYoff() {
		return (dragonHand.getHeight() - headBG.getHeight()) >> 1;
	}

	public Role getRole() {
		return role;
	}

	public void setRole(Role role) {
		this.role = role;
	}

}
