/*
 * Draws a role's portrait badge: a filled arc showing the HP ratio, the role's head image centred
 * on it, and the frame bitmap on top. Order matters: the frame is painted last, so it covers the
 * edges of the arc and the head. The bounds come from the frame bitmap.
 */
package com.quamerex.dragon.game.headDrable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.quamerex.ui.AbstractDrawable;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.XRect;
import cn.hy.resource.bitmap.IBitmap;

import com.quamerex.dragon.bean.Role;

/**
 * Hp图标栏目
 */
public class HpDrawable extends AbstractDrawable {

	private IBitmap headBg;
	private Role role;

	public HpDrawable(Role role) {
		this.role = role;
		init();
	}

	@Override
	public void init() {
		headBg=ResourceManager.getInstance().getBitmap("/touxiang_bg.png", hashCode());
		rect = new XRect(0, 0, headBg.getWidth(), headBg.getHeight());

	}

	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		drawHP(canvas, paint);
		if (role.getHeadImg() != null) {
			// Centres the head image in the frame by halving the size difference with a right
			// shift.
			int x = getX() + ((headBg.getWidth() - role.getHeadImg().getWidth()) >> 1);
			int y = getY() + ((headBg.getHeight() - role.getHeadImg().getHeight()) >> 1);
			role.getHeadImg().draw(canvas, x, y, paint);
		}
		headBg.draw(canvas, getX(), getY(), paint);
	}

	/**
	 * 绘制半圆弧血条
	 * 
	 * @param paint
	 */
	private void drawHP(Canvas canvas, Paint paint) {
		// 37 degrees stay empty at each end, which leaves 360-74=286 degrees for full HP.
		float blankAngle = 37;// 角度留空
		int tColor = paint.getColor();
		paint.setColor(0xFF0035C3);
		float canvasHpAngle=(360 - 2 * blankAngle);
		// Example: 50 of 100 HP gives 143 degrees; a result of zero or below draws nothing.
		float hpAngle = canvasHpAngle
				* ((float) role.getCurHp() / role.getMaxHp());
		if (hpAngle > 0) {
			RectF rectF = new RectF(getX()+2,
					getY()+2,  getX()+headBg.getWidth()-4,  getY()+headBg.getHeight()- 4);
			// For type 2 the arc keeps its far end fixed and grows backward from it. Otherwise it
			// starts at -53 degrees, which is 37 degrees clockwise from the top, and sweeps
			// clockwise.
			if(role.getType()==2){
				canvas.drawArc(rectF, (blankAngle - 90f)+canvasHpAngle-hpAngle, hpAngle, true, paint);
			}else{
				canvas.drawArc(rectF, blankAngle - 90f, hpAngle, true, paint);
			}
		}
		// Restores the caller's paint colour so that later drawing with the shared Paint is
		// unaffected.
		paint.setColor(tColor);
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
}
