/*
 * Callback for horizontal scrolling reaching its beginning or end.
 */
package com.quamerex.dragon.listener;

public interface OnHorizontalStateChangedListener {
	
	void onScrollToBegin();
	
	void onScrollToEnd();
}
