/*
 * Draws one fixed bitmap at the drawable's position, sized to that bitmap, and ignores keys,
 * touches and updates. The role passed in is stored but not read by any method here.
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
 * 龙头
 */
public class DragonHead extends AbstractDrawable {

	private IBitmap dragonHead;
	private Role role;
	
	
	
	public DragonHead(Role role){
		this.role = role;
		init();
	}
	
	@Override
	public void init() {
		// The bitmap is fetched with this object's hashCode as the second argument, and its size
		// becomes the bounds, so the width and height come from the image.
		dragonHead = ResourceManager.getInstance().getBitmap("/longtou.png", hashCode());
		rect = new XRect(0,0,dragonHead.getWidth(),dragonHead.getHeight());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		dragonHead.draw(canvas, getX(), getY(), paint);
	}

	@Override
	public boolean onKey(int keyCode, KeyEvent keyEvent) {
		return false;
	}

	@Override
	public void onUpdate() {
	}

	@Override
	public boolean onTouch(MotionEvent event, int x, int y) {
		return false;
	}

}
