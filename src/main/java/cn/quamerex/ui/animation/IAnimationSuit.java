/*
 * Plays child animations in sequence by acting as each child's listener. play starts child 0; when
 * a child ends or times out it is stopped and playNext starts the next, and past the last one a
 * loopNum of -1 restarts from 0 while any other value ends the suit. Drawing, click checks and
 * touch walk the children in vector order. init creates the vector, so it must run first.
 */
package cn.quamerex.ui.animation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.Vector;

public class IAnimationSuit extends IAnimation implements IAnimationListener{

	
	/**
	 * Children in draw order: later elements paint over earlier ones.
	 */
	protected Vector<IAnimation> animations ;
	/**
	 * Index of the child in sequence; playNext sets it to -1 only briefly to restart a loop.
	 */
	protected int curPlayIndex;
	
	
	public void addAnimation(IAnimation animation){
		if(animation != null){
			// Registering the suit as listener lets the child's end or timeout advance the
			// sequence; a null child is ignored.
			animation.setListener(this);
			animations.addElement(animation);
		}
	}
	
	/**
	 * Moves only the first child of that type to the end so it draws on top; an absent type
	 * changes nothing.
	 */
	public void upAnimatonToTop(byte type){
		IAnimation animation = getAnimationByType(type);
		if(animation == null){
			return;
		}
		animations.remove(animation);
		animations.addElement(animation);
		
	}
	
	public void upAnimatonToBottom(byte type){
		IAnimation animation = getAnimationByType(type);
		if(animation == null){
			return;
		}
		animations.remove(animation);
		animations.insertElementAt(animation, 0);
		
	}
	
	public void setPosition(int x,int y){
		
		for(int i =0 ; i < animations.size() ; i++){
			IAnimation animation = animations.elementAt(i);
			animation.setPosition(x, y);
		}
		super.setPosition(x, y);
	}
	
	
	/**
	 * Returns the first playing child's point; if none is playing, the last child's, or null when
	 * empty.
	 */
	public PointF getCurPoint(){
		
		for(int i = 0 ; i < animations.size() ; i++){
			IAnimation animation = animations.elementAt(i);
			if(animation.isPlay()){
				return animation.getCurPoint();
			}
		}
		
		return animations.size() > 0 ? animations.elementAt(animations.size()-1).getCurPoint() : null;
	}
	
	/**
	 * With 3 children and index 2, 3 < 3 fails, so the suit either loops or ends; a child that is
	 * already playing is not restarted.
	 */
	public void playNext(){
		if(curPlayIndex+1 < animations.size()){
			curPlayIndex++;
			IAnimation animation = getAnimationByIndex(curPlayIndex);
			
			if(animation.isPlay() == false){
				animation.play();
			}
			
			
		}else{
			// a loop count of -1 restarts the suit from the first animation
			if(loopNum == -1){
				curPlayIndex = -1;
				playNext();
			}else{
				setEnd(true);
			}
			
		}
	}
	
	public IAnimation getAnimationByType(byte type){
		
		for(int i = 0 ;i < animations.size();i++){
			IAnimation animation = animations.elementAt(i);
			if(animation.getType() == type){
				return animation;
			}
		}
		
		return null;
	}
	
	public IAnimation getAnimationByIndex(int idx){
		
		return idx != -1 && idx < animations.size() ? animations.elementAt(idx) : null;
	}
	
	
	@Override
	public void appendFrame(Frame frame) {
		
		
	}

	@Override
	public Frame getCurFrame() {
		
		return null;
	}

	@Override
	public boolean isEnd() {
		
		return super.isEnd();
	}

	@Override
	public boolean isPlay() {
		
		return super.isPlay();
	}

	
	@Override
	public void nextFrame() {
		
		
	}
	
	public void playFromIndex(int index){
		
		// An index out of range is ignored and leaves the play flag unchanged.
		if(index >= 0  && index < animations.size() ){
			curPlayIndex = index;
			IAnimation animation = animations.elementAt(index);
			animation.play();
			
			setPlay(true);
		}
	}
	
	public void playAll(){
		for(int i =0; i < animations.size() ; i++){
			IAnimation animation = animations.elementAt(i);
			
			animation.play();
		}
		
		setPlay(true);
	}

	@Override
	public void play() {
		playFromIndex(0);
		
	}

	@Override
	public void reset() {
		
		this.curPlayIndex = 0;
		
	}

	
	public void setPlay(boolean isPlay) {
		
		super.setPlay(isPlay);
	}

	@Override
	public void stop() {
		setPlay(false);
		for(int i =0 ; i < animations.size() ;i++){
			IAnimation animation = animations.elementAt(i);
			animation.stop();
		}
	}

	@Override
	protected void updataAlpha() {
		
		
	}

	@Override
	public void updataFramIdx() {
		
		
	}

	
	@Override
	public void updataLoop() {
		
		
	}


	@Override
	protected void updataPosition() {
		
		
	}

	@Override
	protected void updataScaling() {
		
		
	}

	@Override
	public void init() {
		animations = new Vector<IAnimation>();
		curPlayIndex = 0;
		
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		
		// Nothing is drawn while the suit is stopped, even if a child still plays; the background
		// goes under the children.
		if(isPlay() == false){
			return;
		}
		
		onDrawBackGround(canvas, paint);
		
		// Locks the same vector onDestroy locks, so clearing it cannot interleave with a draw.
		synchronized (animations) {
			if(animations != null){
				for(int i = 0; i< animations.size(); i++){
					IAnimation animation = animations.elementAt(i);
					
					if(animation.isPlay()){
						animation.onDraw(canvas, paint);
					}
					
				}
			}
		}
		
		
	}
	
	public boolean isClicked(int x ,int y){
		
		if(animations != null){
			for(int i = 0; i< animations.size(); i++){
				IAnimation animation = animations.elementAt(i);
				
				if(animation.isPlay()){
					boolean isUesed = animation.isClicked(x, y);
					if(isUesed){
						return true;
					}
				}
				
			}
		}
		
		return false;
		
	}

	@Override
	public boolean onKey(int keyCode, KeyEvent keyEvent) {
		
		return false;
	}

	@Override
	public boolean onTouch(MotionEvent event, int x, int y) {
		
		// Touch is offered to every child, playing or not; the first that consumes it triggers the
		// suit's own touch notice.
		for(int i = 0; i < animations.size() ; i++){
			IAnimation animation = animations.elementAt(i);
			
			boolean isUsed = animation.onTouch(event, x, y);
			if(isUsed){
				noticeOnTouchListener();
				return true;
			}
		}
		
		
		return false;
	}

	@Override
	public void onUpdate() {
		
		
	}

	@Override
	public void animationEnd(IAnimation ani) {
		// The finished child is stopped before the next one starts.
		ani.stop();
		playNext();
	}

	@Override
	public void animationOnTouch(IAnimation ani) {
		
	}

	@Override
	public void animationTimeOutListener(IAnimation ani) {
		ani.stop();
		playNext();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		synchronized (this.animations) {
			for(int i = 0; i< animations.size(); i++){
				IAnimation animation = animations.elementAt(i);
				animation.onDestroy();
			}
			
			animations.removeAllElements();
			
		}
		
		
		
	}
	
	
	public Vector<IAnimation> getAnimations() {
		return animations;
	}

	@Override
	public void animationPlayIndex(IAnimation animation,int animationIdx, int frameIdx) {
		// Reports the suit's sequence index with the child's frame index, not the child's own
		// index argument.
		noticeAnimationPlayIdx(this.curPlayIndex, frameIdx);
		
		
	}

	/**
	 * Removes children without destroying them, unlike onDestroy.
	 */
	public void removeAllAnimations() {
		
		if(animations != null){
			animations.removeAllElements();
		}
		
	}
}
