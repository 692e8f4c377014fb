/*
 * Callback for a scroll reaching its start, middle or end.
 */
package com.quamerex.dragon.listener;

public interface MenuScrollStateChangeListener {
	
	void onScrollToBegin();
	
	void onScrollToMiddle();
	
	void onScrollToEnd();
	
}
