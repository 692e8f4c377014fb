/*
 * Single-method callback; implementors receive the IAnimation that was touched.
 */
package com.quamerex.dragon.game.battle;

import cn.quamerex.ui.animation.IAnimation;

/**
 * 战斗中主角动画与屏幕触发时的事件
 *
 */
public interface AnimationOnTouchListener {
	public void animationOnTouch(IAnimation animation);
}
