/*
 * Single-method callback interface declaring onEndDealGameGuide, which takes no arguments and
 * returns nothing.
 */
package com.quamerex.dragon.gameguide.tools;

public interface GameGuideListener {
	public void onEndDealGameGuide();
}
