/*
 * Single callback invoked when an animation reaches its end.
 */
package com.quamerex.dragon.listener;

public interface MyAnimListener {
	
	public void onAnimEnd();
}
