/*
 * A step that updates an AnimationParam, resets, and reports completion.
 */
package cn.quamerex.ui.animation;

public interface AnimationParamInterface {


	public abstract void updateAnimationParam(AnimationParam animationParam);

	public abstract void reset();
	
	public abstract boolean isExecuteComplete(); 
}
