/*
 * Holds a list of playing animations that report to this manager as their listener. Each added
 * animation starts playing at once and is drawn in insertion order on every frame. When an
 * animation reports its end or a time-out, it is destroyed and dropped from the list, and
 * onDestroy destroys whatever is still listed and then clears the list.
 */
package com.quamerex.dragon.game.main;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.quamerex.ui.AbstractDrawable;
import cn.quamerex.ui.animation.IAnimation;
import cn.quamerex.ui.animation.IAnimationListener;

import java.util.Vector;

public class DamageFlagManager extends AbstractDrawable implements IAnimationListener{
	
	private Vector<IAnimation> damageFlags;
	
	public DamageFlagManager() {
		damageFlags = new Vector<IAnimation>();
	}

	@Override
	public void init() {
		
	}
	
	/**
	 * The listener is set before play so that an end or time-out reported once the animation is
	 * running reaches this manager.
	 */
	public void addDamageFlag(IAnimation df) {
		df.setListener(this);
		damageFlags.addElement(df);
		df.play();
	}
	
	public void removeDamageFlag(IAnimation df) {
		if(df != null) {
			df.onDestroy();
			damageFlags.removeElement(df);
		}
	}

	@Override
	public void onDraw(Canvas c, Paint p) {
		for(int i = 0; i < damageFlags.size(); i++) {
			IAnimation df = damageFlags.elementAt(i);
			df.onDraw(c, p);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(damageFlags != null) {
			// Animations still listed here have not ended or timed out, so they have not been
			// destroyed yet; each is destroyed before the list is cleared.
			for(int i = 0; i < damageFlags.size(); i++) {
				IAnimation df = damageFlags.elementAt(i);
				df.onDestroy();
			}
			damageFlags.removeAllElements();
		}
	}

	@Override
	public void onUpdate() {
		
	}

	@Override
	public boolean onKey(int code, KeyEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(MotionEvent e, int x, int y) {
		return false;
	}

	@Override
	public void animationEnd(IAnimation animation) {
		removeDamageFlag(animation);
	}

	@Override
	public void animationOnTouch(IAnimation animation) {
		
	}

	@Override
	public void animationPlayIndex(IAnimation animation, int aniIndex,
			int frameIndex) {
		
	}

	@Override
	public void animationTimeOutListener(IAnimation animation) {
		removeDamageFlag(animation);
	}

}
