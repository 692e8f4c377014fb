package com.quamerex.dragon.game.headDrable;

/**
 * 时间完毕的监听接口
 * @see TimeTick
 *
 */
public interface TimeOutListenr {

	/**
	 * 回调到这个接口
	 */
	public void timeOut();
}
