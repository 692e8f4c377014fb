/*
 * Declares what an animated drawable must provide: the current frame and frame stepping, playback
 * control, play and end state queries, and loop handling.
 */
package cn.quamerex.ui.animation;

import cn.quamerex.ui.AbstractDrawable;

public abstract class AbstractAnimation extends AbstractDrawable{
	
	
	public abstract Frame getCurFrame();
	public abstract void updataFramIdx();
	
	public abstract void updataLoop();
	
	public abstract void appendFrame(Frame frame);
	public abstract void nextFrame();
	
	
	public abstract void play();
	public abstract void stop();
	public abstract void pause();
	public abstract void resume();
	public abstract void reset();

	
	/**
	 * Per-step updates of position, alpha and scaling, kept protected for subclasses and this
	 * package.
	 */
	protected abstract void updataPosition();
	protected abstract void updataAlpha();
	protected abstract void updataScaling();
	
	
	public abstract boolean isEnd();
	public abstract boolean isPlay();
	
	public abstract void setPlay(boolean isPlay);
	
}
