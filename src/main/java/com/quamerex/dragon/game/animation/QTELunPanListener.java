/*
 * Callback contract with one no-argument method, qteEnd, for implementers.
 */
package com.quamerex.dragon.game.animation;

public interface QTELunPanListener {
	public void qteEnd();
}
