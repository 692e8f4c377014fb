/*
 * Callback that receives the index of a touched element.
 */
package com.quamerex.dragon.listener;

public interface MouseOnTouchListenr {
	public void mouseOnTouch(int index);
}
