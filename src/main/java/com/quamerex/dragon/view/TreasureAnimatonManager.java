/*
 * Builds the treasure hunt character's animations and adds them as children of this container:
 * standing, moving and resting cycles, a single-image shade and a suit. Each gets a type byte and
 * the same surface view as listener. Callers then start, stop or fetch children by that type, and
 * moveTo drives the moving animation between two points. Type lookups scan only the children that
 * init added.
 */
package com.quamerex.dragon.view;

import android.graphics.Point;

import cn.quamerex.ui.DrawableContainer;
import cn.quamerex.ui.animation.Frame;
import cn.quamerex.ui.animation.IAnimation;
import cn.quamerex.ui.animation.IAnimationSuit;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;
import cn.hy.resource.bitmap.IBitmapList;

/**
 * 用户容器
 */
public class TreasureAnimatonManager extends DrawableContainer{
	/**主角站立*/
	private IAnimation standAnimation;
	/**主角移动*/
	private IAnimation moveAnimation;
	/**主角休息*/
	private IAnimation restAnimation;
	/**影子*/
	private IAnimation shadeAnimation;
	/**套装*/
	private IAnimationSuit suitAnimation;
	/**动画监听器*/
	private TreasureExecuteSurfaceView moveListener;
	/**站立动画*/
	public static final byte TYPE_STAND = 1;
	/**移动动画*/
	public static final byte TYPE_MOVE = 2;
	/**休息动画*/
	public static final byte TYPE_REST = 3;
	/**影子*/
	public static final byte TYPE_SHADE = 4;
	/**到达*/
	public static final byte TYPE_BALL = 5;
	/**
	 * 寻宝动画控制器
	 */
	public TreasureAnimatonManager(TreasureExecuteSurfaceView listener) {
		// Must be set before init runs, because init passes it to every animation's setListener.
		moveListener = listener;
		init();
	}
	
	/**
	 * 初始化动画数据
	 */
	@Override
	public void init() {
		// Each create method passes this container's hashCode to ResourceManager along with the
		// resource path.
		standAnimation = createStandAnimation();
		moveAnimation = createMoveAnimation();
		restAnimation = createRestAnimation();
		shadeAnimation = createShadeAnimation();
		suitAnimation = createSuitAnimation();
		standAnimation.setListener(moveListener);
		moveAnimation.setListener(moveListener);
		restAnimation.setListener(moveListener);
		shadeAnimation.setListener(moveListener);
		suitAnimation.setListener(moveListener);
		addChild(standAnimation);
		addChild(moveAnimation);
		addChild(restAnimation);
		addChild(shadeAnimation);
		addChild(suitAnimation);
	}
	
	/**
	 * 创建套装动画
	 * @return
	 */
	private IAnimationSuit createSuitAnimation(){
		IAnimationSuit animationSuit = new IAnimationSuit();
		// The suit carries TYPE_BALL, so playAnimation, stopAnimatioin and lookups for that type
		// reach it.
		animationSuit.setType(TYPE_BALL);
		return animationSuit;
	}

	/**
	 * 创建主角站立动画
	 * @return
	 */
	private IAnimation createStandAnimation() {
		IAnimation standAnimation = new IAnimation();
		IBitmapList mapBitmapList = ResourceManager.getInstance().getIBitmapList("/swf/role_stand.swf", hashCode(), 3);
		for (int i = 0; i < 3; i++) {
			Frame standFrame = new Frame(mapBitmapList.getBitmap(i), 100);
			standAnimation.appendFrame(standFrame);
		}
		standAnimation.setLoopNum(-1);
		standAnimation.setPosition(200, 200);
		standAnimation.setType(TYPE_STAND);
		return standAnimation;
	}
	
	/**
	 * 创建主角移动动画
	 * @return
	 */
	private IAnimation createMoveAnimation() {
		IAnimation moveAnimation = new IAnimation();
		IBitmapList mapBitmapList = ResourceManager.getInstance().getIBitmapList("/swf/role_move.swf", hashCode(), 6);
		// Six frames for the move cycle against three for stand and rest; each loop bound must
		// match the count given to getIBitmapList.
		for (int i = 0; i < 6; i++) {
			Frame moveFrame = new Frame(mapBitmapList.getBitmap(i), 100);
			moveAnimation.appendFrame(moveFrame);
		}
		moveAnimation.setLoopNum(-1);
		moveAnimation.setPosition(200, 200);
		moveAnimation.setType(TYPE_MOVE);
		return moveAnimation;
	}
	
	/**
	 * 创建主角休息动画
	 * @return
	 */
	private IAnimation createRestAnimation(){
		IAnimation restAnimation = new IAnimation();
		IBitmapList mapBitmapList = ResourceManager.getInstance().getIBitmapList("/swf/role_rest.swf", hashCode(), 3);
		for (int i = 0; i < 3; i++) {
			Frame restFrame = new Frame(mapBitmapList.getBitmap(i), 100);
			restAnimation.appendFrame(restFrame);
		}
		restAnimation.setLoopNum(-1);
		restAnimation.setPosition(200, 200);
		restAnimation.setType(TYPE_REST);
		return restAnimation;
	}
	
	 /**
	  * Builds a one-frame animation from a single image but sets no type and does not add it as a
	  * child, so playAnimation and type lookups never reach it; only the caller holds it.
	  */
	 public IAnimation createBallAnimation(){
		 IAnimation ballAnimation = new IAnimation();
		 IBitmap mapBitmap = ResourceManager.getInstance().getBitmap("/arrive1.png", hashCode());
		 Frame frame = new Frame(mapBitmap, 100);
		 ballAnimation.appendFrame(frame);
		 ballAnimation.setLoopNum(-1);
		 ballAnimation.setDuration(500);
		 return ballAnimation;
	}
	
	/**
	 * 创建阴影
	 * @return
	 */
	private IAnimation createShadeAnimation(){
		IAnimation shadeAnimation = new IAnimation();
		IBitmap mapBitmap = ResourceManager.getInstance().getBitmap("/longbi.png", hashCode());
		Frame frame = new Frame(mapBitmap, 100);
		shadeAnimation.appendFrame(frame);
		shadeAnimation.setLoopNum(-1);
		shadeAnimation.setType(TYPE_SHADE);
		// Only the shade, among the animations built in init, gets alpha settings and a duration.
		shadeAnimation.setAlpha(100, 0);
		shadeAnimation.setDuration(300);
		return shadeAnimation;
	}
	
	/**
	 * 播放动画
	 * @param type
	 */
	public void playAnimation(byte type){
		// Plays every child whose type matches, not just the first; among the children from init
		// each type occurs once.
		for(int i = 0; i < childs.size(); i++){
			IAnimation animation = (IAnimation) childs.elementAt(i);
			if(animation.getType() == type){
				animation.play();
			}
		}
	}
	
	/**
	 * 停止播放动画
	 * @param type
	 */
	public void stopAnimatioin(byte type){
		// Stops every child of the given type, matching playAnimation.
		for(int i = 0; i < childs.size(); i++){
			IAnimation animation = (IAnimation) childs.elementAt(i);
			if(animation.getType() == type){
				animation.stop();
			}
		}
	}
	
	/**
	 * 通过类型获得动画
	 * @return 
	 */
	public IAnimation getAnimatoinByType(byte type){
		// Returns the first child of the given type, or null when none matches, as for a type
		// outside 1 to 5.
		for(int i = 0; i < childs.size(); i++){
			IAnimation animation = (IAnimation) childs.elementAt(i);
			if(animation.getType() == type){
				return animation;
			}
		}
		return null;
	}
	
	/**
	 * 机器人移动
	 */
	public void moveTo(Point startpos, Point endpos, boolean isTurn){
		// Works on the child tagged TYPE_MOVE by init; flip, path, duration 500 and play are
		// applied again on each call.
		IAnimation robotMove = getAnimatoinByType(TYPE_MOVE);
		//沿此方向翻转
		if (isTurn) {
			robotMove.setFlip(65536);
		}else{
			robotMove.setFlip(0);
		}
		// Copies the points so the caller can change its own Point objects after the call without
		// affecting the move.
		Point s = new Point(startpos);
		Point e = new Point(endpos);
		robotMove.setMove(s, e);
		robotMove.setDuration(500);
		robotMove.play();
	}
}
