/*
 * Callback contract with one no-argument method, quickAnimationOnClick, for implementers.
 */
package com.quamerex.dragon.game.animation;

public interface QuickAnimationListener {
	public void quickAnimationOnClick();
}
