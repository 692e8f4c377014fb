/*
 * Draws a role's health bar over a background panel, using bitmaps loaded from ResourceManager
 * under this object's hash code; the bounds take the size of the bar background. Roles of type 2
 * get the panel at the bottom left and a bar that fills from its left edge. Other roles get the
 * panel at the top right, drawn with extra arguments, and a bar clipped from its right edge.
 */
package com.quamerex.dragon.game.battle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.quamerex.ui.AbstractDrawable;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.Role;

public class HPDrawableNew extends AbstractDrawable {
	private IBitmap headBg;
	private IBitmap hp;
	private IBitmap hpBg;
	private Role role;

	public HPDrawableNew(Role role) {
		this.role = role;
		init();
	}

	@Override
	public void init() {
		hpBg = ResourceManager.getInstance().getBitmap("/zhandou_hp_bg.png",
				hashCode());
		hp = ResourceManager.getInstance().getBitmap("/zhandou_hp.png",
				hashCode());
		headBg = ResourceManager.getInstance().getBitmap("/zhandou_xia_bg.png",
				hashCode());
		setBound(0, 0, hpBg.getWidth(), hpBg.getHeight());
	}

	@Override
	public void onDraw(Canvas canvas, Paint p) {
		if (role.getType() == 2) {
			headBg.draw(canvas, 0, App.screenHeight - headBg.getHeight(), p);
		} else {
			headBg.draw(canvas, App.screenWidth - headBg.getWidth() + 1, 0, p,
					196608, null, -1);
		}
		hpBg.draw(canvas, getX(), getY(), p);
		if (role.getCurHp() > 0) {
			// w scales the bar width by current over maximum HP, so a 200 px bar at 30 of 120 HP
			// gives 50. The save and restore keep the clip from affecting later drawing.
			int w = getClipLength();
			canvas.save();
			if (role.getType() != 2) {
				canvas.clipRect(getX() + hp.getWidth() - w, getY(), getX()
						+ hp.getWidth(), getY() + hp.getHeight());

			} else {
				canvas.clipRect(getX(), getY(), getX() + w, getY()
						+ hp.getHeight());
			}
			if (role.getType() == 2) {
				hp.draw(canvas, getX(), getY(), p);
			} else {
				hp.draw(canvas, getX(), getY(), p, 65536, null,
						-1);
			}
			canvas.restore();
		}
	}

	private int getClipLength() {
		return (int) (hp.getWidth() * ((float) role.getCurHp() / role
				.getMaxHp()));
	}

	@Override
	public void onUpdate() {

	}

	@Override
	public boolean onTouch(MotionEvent event, int x, int y) {

		return false;
	}

	@Override
	public boolean onKey(int keyCode, KeyEvent event) {

		return false;
	}

}
