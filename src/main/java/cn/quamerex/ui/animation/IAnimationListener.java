/*
 * Callbacks for an animation's end, timeout, frame advance and touch; IAnimationSuit implements
 * them to chain its children.
 */
package cn.quamerex.ui.animation;

public interface IAnimationListener {

	public abstract void animationEnd(IAnimation ani);
	public abstract void animationTimeOutListener(IAnimation ani);
	public abstract void animationPlayIndex(IAnimation ani,int index,int curFramIndex);
	public abstract void animationOnTouch(IAnimation ani);
	
	
}
