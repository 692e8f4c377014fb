/*
 * Ends only once every child animation reports isEnd, checked each time playNext runs; with no
 * children it ends on the first playNext.
 */
package com.quamerex.dragon.game.animation;

import cn.quamerex.ui.animation.IAnimation;
import cn.quamerex.ui.animation.IAnimationSuit;

/**
 * 开始时的阴影动画。
 * 同时播放所有包含的动画。
 *
 */
public class StartShadowAnimaion extends IAnimationSuit{

	@Override
	public void play() {
		for(int i=0;i<animations.size();i++){
			IAnimation animation = animations.elementAt(i);
			animation.reset();
			animation.play();
		}
		setPlay(true);
	}

	@Override
	public void playNext() {
		if(checkIsEnd()){
			setEnd(true);
		}
	}
	
	private boolean checkIsEnd(){
		for(int i=0;i<animations.size();i++){
			IAnimation animation = animations.elementAt(i);
			if(!animation.isEnd()){
				return false;
			}
		}
		return true;
	}
}
