/*
 * Callback interface that receives a scroll loop count as an int.
 */
package com.quamerex.dragon.util;

public interface ScrollTextListener {

	public void scrollLoopNum(int num);
}
