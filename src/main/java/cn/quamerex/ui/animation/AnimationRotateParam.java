/*
 * Another no-effect parameter step: update and reset are empty, and isExecuteComplete always
 * returns false.
 */
package cn.quamerex.ui.animation;

public class AnimationRotateParam implements AnimationParamInterface {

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
