/*
 * Implements the parameter step with no effect: update and reset do nothing, and completion is
 * never reported.
 */
package cn.quamerex.ui.animation;

public class AnimationMoveParam implements AnimationParamInterface{

	@Override
	public void updateAnimationParam(AnimationParam animationParam) {
		
		
		
	}

	@Override
	public void reset() {
		
	}

	@Override
	public boolean isExecuteComplete() {
		return false;
	}

}
