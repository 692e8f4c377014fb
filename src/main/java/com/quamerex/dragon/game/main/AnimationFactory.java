/*
 * A singleton factory for battle animations. Each builder loads a bitmap or a strip of bitmaps by
 * resource name, together with the new animation's hashCode. It wraps each image in a Frame with a
 * duration in milliseconds, then sets the loop count, a type byte and usually a screen-centred
 * position. The move suit stacks a start shadow, the stand loop and an end shadow. The skill suit
 * layers a scaled central image, a ring of shrinking copies, six shadow copies at various alphas,
 * and a raised fire ball.
 */
package com.quamerex.dragon.game.main;

import android.graphics.Point;
import android.graphics.PointF;

import cn.quamerex.ui.animation.Frame;
import cn.quamerex.ui.animation.IAnimation;
import cn.quamerex.ui.animation.IAnimationSuit;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;
import cn.hy.resource.bitmap.IBitmapList;
import cn.hy.resource.constant.ResConstant;

import com.quamerex.dragon.app.App;
import com.quamerex.dragon.game.animation.SkillSAnimation;
import com.quamerex.dragon.game.animation.StartShadowAnimaion;
import com.quamerex.dragon.game.battle.DamageData;

/**
 * 动画工厂
 *
 */
public class AnimationFactory implements AnimationFactoryInterface{

	/**
	 * Appends frames 0, 1, 2, 1, so each loop swings back through the middle frame; at 40 ms each
	 * a cycle lasts 160 ms.
	 */
	@Override
	public IAnimation creatStandAnimation(int career, int sex, int resId) {
		IAnimation animation = new IAnimation();
		IBitmapList ibitmapList = ResourceManager.getInstance().getIBitmapList("/daiji.png", animation.hashCode(), 3);
		Frame frame0 = new Frame(ibitmapList.getBitmap(0),40 );
		Frame frame1 = new Frame(ibitmapList.getBitmap(1),40 );
		Frame frame2 = new Frame(ibitmapList.getBitmap(2),40 );
		animation.appendFrame(frame0);
		animation.appendFrame(frame1);
		animation.appendFrame(frame2);
		animation.appendFrame(frame1);
		animation.setLoopNum(-1);
		// Centring uses the size the animation reports after its frames are appended. A 200×300
		// animation on an 800×480 screen lands at (300, 90).
		int x = (App.screenWidth- animation.getWidth())>>1;
		int y = (App.screenHeight- animation.getHeight())>>1;
		animation.setPosition(x, y);
		animation.setType((byte) 1);
		return animation;
	}

	@Override
	public IAnimation creatAttackAnimation(int career, int sex,int resId) {
		// Three 40 ms frames played once, for 120 ms in all, with type 3.
		IAnimation animation = new IAnimation();
		IBitmapList ibitmapList = ResourceManager.getInstance().getIBitmapList("/pikan.png", animation.hashCode(), 3);
		Frame frame0 = new Frame(ibitmapList.getBitmap(0),40 );
		Frame frame1 = new Frame(ibitmapList.getBitmap(1),40 );
		Frame frame2 = new Frame(ibitmapList.getBitmap(2),40 );
		animation.appendFrame(frame0);
		animation.appendFrame(frame1);
		animation.appendFrame(frame2);
		animation.setLoopNum(1);
		int x = (App.screenWidth- animation.getWidth())>>1;
		int y = (App.screenHeight- animation.getHeight())>>1;
		PointF centrePoint = new PointF(x, y);
		animation.setPosition(x, y);
		animation.setType((byte) 3);
		return animation;
	}

	@Override
	public IAnimation creatUnderAttackAnimation(int career, int sex, int resId) {
		// Two 40 ms frames played once, for 80 ms in all, with type 4.
		IAnimation animation = new IAnimation();
		IBitmapList ibitmapList = ResourceManager.getInstance().getIBitmapList("/aida.png", animation.hashCode(), 2);
		Frame frame0 = new Frame(ibitmapList.getBitmap(0),40 );
		Frame frame1 = new Frame(ibitmapList.getBitmap(1),40 );
		animation.appendFrame(frame0);
		animation.appendFrame(frame1);
		animation.setLoopNum(1);
		int x = (App.screenWidth- animation.getWidth())>>1;
		int y = (App.screenHeight- animation.getHeight())>>1;
		PointF centrePoint = new PointF(x, y);
		animation.setPosition(x, y);
		animation.setType((byte) 4);
		return animation;
	}

	@Override
	public IAnimation creatMoveAnimationSuit(int career, int sex, int resId) {
		// The suit holds the start shadow, the stand loop and the end shadow in that order. The
		// types set here are 6, 1 and 7, the same ones their builders assign, and the suit itself
		// gets type 8.
		IAnimationSuit animationSuit = new IAnimationSuit();
		IAnimation underStandShadow = creatStartStandShadowAnimation();
		underStandShadow.setType((byte) 6);
		IAnimation standAnimation = creatStandAnimation(career, sex, resId);
		standAnimation.setType((byte) 1);
		IAnimation endShadow = creatEndStandShadowAnimation();
		endShadow.setType((byte) 7);
		animationSuit.addAnimation(underStandShadow);
		animationSuit.addAnimation(standAnimation);
		animationSuit.addAnimation(endShadow);
		animationSuit.setType((byte) 8);
		return animationSuit;
	}

	@Override
	public IAnimation creatSkillSAnimationSuit() {
		// Builds the skill suit: a central image, a ring suit, six shadow copies and a fire ball,
		// all positioned around the screen centre.
		IAnimationSuit animationSuit = new SkillSAnimation();
		animationSuit.setType((byte) 9);
		
		// 添加天破
		IAnimation heavenBreak = creatSImageAnimation();
		// The centre of the unscaled image. It positions the suit and every unscaled copy below.
		int x = (App.screenWidth- heavenBreak.getWidth())>>1;
		int y = (App.screenHeight- heavenBreak.getHeight())>>1;
		
		animationSuit.setPosition(x, y);
		// The suit is sized to the unscaled image, not to the scaled central copy.
		animationSuit.setSize(heavenBreak.getWidth(), heavenBreak.getHeight());
		
		// 0.7289999 is about 0.9³, the same scale the smallest ring copy (thump4) reaches below.
		float test = 0.7289999f;
		heavenBreak.setCurScaling(new PointF(test, test));
		// Re-centres by the scaled size. A 400-wide image on an 800-wide screen scales to 291,
		// giving x = (800 − 291) >> 1 = 254.
		int heavenBreakX = (App.screenWidth - (int) (heavenBreak.getWidth() * test) ) >> 1;
		int heavenBreakY = (App.screenHeight - (int) ( heavenBreak.getHeight() * test )) >> 1;
		heavenBreak.setPosition(heavenBreakX, heavenBreakY);
		heavenBreak.setLoopNum(1);
		
		
		// 冲击圈
		IAnimationSuit instrgThump = new StartShadowAnimaion();
		
		test = 0.9f;
		// The ring copies shrink by a factor of 0.9 each (1, 0.9, 0.81, ~0.729), and their loop
		// counts drop from 5 to 3 to 2 to 1.
		IAnimation thump = creatSImageAnimation();
		thump.setPosition(x, y);
		
		thump.setLoopNum(5);
		// 改变size
		IAnimation thump2 = creatSImageAnimation();
		thump2.setCurScaling(new PointF(test, test));
		int thumpX = (App.screenWidth - (int) (thump2.getWidth() * test) ) >> 1;
		int thumpY = (App.screenHeight - (int) ( thump2.getHeight() * test )) >> 1;
		thump2.setPosition(thumpX, thumpY);
		thump2.setLoopNum(3);

		// 改变size
		test *= 0.9f;
		IAnimation thump3 = creatSImageAnimation();
		thump3.setCurScaling(new PointF(test, test));
		thumpX = (App.screenWidth - (int) (thump3.getWidth() * test) ) >> 1;
		thumpY = (App.screenHeight - (int) ( thump3.getHeight() * test )) >> 1;
		thump3.setPosition(thumpX, thumpY);
		thump3.setLoopNum(2);
		
		// 改变size
		test *= 0.9f;
		IAnimation thump4 = creatSImageAnimation();
		thump4.setCurScaling(new PointF(test, test));
		thumpX = (App.screenWidth - (int) (thump4.getWidth() * test) ) >> 1;
		thumpY = (App.screenHeight - (int) ( thump4.getHeight() * test )) >> 1;
		thump4.setPosition(thumpX, thumpY);
		thump4.setLoopNum(1);
		
		// The ring suit holds the copies from largest to smallest.
		instrgThump.addAnimation(thump);
		instrgThump.addAnimation(thump2);
		instrgThump.addAnimation(thump3);
		instrgThump.addAnimation(thump4);

		
		// 添加阴影
		IAnimation shadow = creatSImageAnimation();
		shadow.setPosition(x, y);
		shadow.setLoopNum(1);
		shadow.setCurAlpha(50);
		
		IAnimation shadow2 = creatSImageAnimation();
		shadow2.setPosition(x, y);
		shadow2.setLoopNum(1);
		
		IAnimation shadow3 = creatSImageAnimation();
		shadow3.setPosition(x, y);
		shadow3.setLoopNum(1);
		shadow3.setCurAlpha(50);

		IAnimation shadow4 =creatSImageAnimation();
		shadow4.setPosition(x, y);
		shadow4.setLoopNum(1);

		IAnimation shadow5 =creatSImageAnimation();
		shadow5.setPosition(x, y);
		shadow5.setLoopNum(1);
		shadow5.setCurAlpha(50);

		IAnimation shadow6 =creatSImageAnimation();
		shadow6.setPosition(x, y);
		shadow6.setLoopNum(1);
		shadow6.setCurAlpha(30);
		
		// 添加火球
		IAnimation fireBall = creatFireBallAnimation();
		// Centred using the size set in creatFireBallAnimation, then raised by an adapted 30
		// pixels.
		x = (App.screenWidth - fireBall.getWidth()) >> 1;
		y = (App.screenHeight - fireBall.getHeight()) >> 1;
		fireBall.setPosition(x, y - ResConstant.resourceConfig.getAdaptValue(30));
		
		
		// The suit holds its parts in this order: central image, ring, shadows, fire ball.
		animationSuit.addAnimation(heavenBreak);
		animationSuit.addAnimation(instrgThump);
		animationSuit.addAnimation(shadow);
		animationSuit.addAnimation(shadow2);
		animationSuit.addAnimation(shadow3);
		animationSuit.addAnimation(shadow4);
		animationSuit.addAnimation(shadow5);
		animationSuit.addAnimation(shadow6);
		animationSuit.addAnimation(fireBall);
		return animationSuit;
	}

	@Override
	public IAnimation creatSImageAnimation() {
		// A single 100 ms frame with type 10. It sets no position, so each caller places its copy.
		IAnimation sImage = new IAnimation();
		IBitmap bitmap = ResourceManager.getInstance().getBitmap("/tianpo.png",sImage.hashCode());
		Frame frame = new Frame(bitmap, 100);
		sImage.appendFrame(frame);
		sImage.setType((byte) 10);
		return sImage;
	}

	@Override
	public IAnimation creatFireBallAnimation() {
		// Seven 100 ms frames played once, lasting 700 ms. The size is set explicitly from the
		// strip's dimensions, and no position is set here.
		IAnimation animation = new IAnimation();
		IBitmapList ibitmapList = ResourceManager.getInstance().getIBitmapList("/baoji_quantou.png", animation.hashCode(), 7);
		int time  = 100;
		Frame frame0 = new Frame(ibitmapList.getBitmap(0),time );
		Frame frame1 = new Frame(ibitmapList.getBitmap(1),time );
		Frame frame2 = new Frame(ibitmapList.getBitmap(2),time );
		Frame frame3 = new Frame(ibitmapList.getBitmap(3),time );
		Frame frame4 = new Frame(ibitmapList.getBitmap(4),time );
		Frame frame5 = new Frame(ibitmapList.getBitmap(5),time );
		Frame frame6 = new Frame(ibitmapList.getBitmap(6),time );
		animation.appendFrame(frame0);
		animation.appendFrame(frame1);
		animation.appendFrame(frame2);
		animation.appendFrame(frame3);
		animation.appendFrame(frame4);
		animation.appendFrame(frame5);
		animation.appendFrame(frame6);
		
		animation.setSize(ibitmapList.getWidth(),ibitmapList.getHeight());
		animation.setLoopNum(1);
		return animation;
	}

	@Override
	public IAnimation creatBladeTrace() {
		return null;
	}

	@Override
	public IAnimation creatBodyShadowAnimation(byte type, int career, int sex, int resId) {
		return null;
	}

	@Override
	public IAnimation creatDamageFlags(PointF startPoint ,DamageData damageData) {
		return null;
	}

	@Override
	public IAnimation creatDisappearAnimation() {
		return null;
	}

	@Override
	public IAnimation creatEndStandShadowAnimation() {
		// A single centred 40 ms frame. It matches the start shadow except for its type, 7 instead
		// of 6.
		IAnimation animation = new IAnimation();
		IBitmap bitmap = ResourceManager.getInstance().getBitmap("/jianying.png",animation.hashCode());
		Frame frame = new Frame(bitmap,40 );
		animation.appendFrame(frame);
		animation.setLoopNum(-1);
		int x = (App.screenWidth- animation.getWidth())>>1;
		int y = (App.screenHeight- animation.getHeight())>>1;
		animation.setPosition(x, y);
		animation.setType((byte) 7);
		return animation;
	}

	@Override
	public IAnimation creatEnemyDead(int career, int sex, int resId) {
		return null;
	}

	@Override
	public IAnimation creatFightBefore() {
		return null;
	}

	@Override
	public IAnimation creatGuestureAnimation() {
		return null;
	}

	@Override
	public IAnimation creatJuQiAnimation() {
		return null;
	}

	@Override
	public IAnimation creatPenXue() {
		return null;
	}

	@Override
	public IAnimation creatPerfect() {
		return null;
	}

	@Override
	public IAnimation creatQTEAnimation(byte[] path, Point[] point) {
		return null;
	}

	@Override
	public IAnimation creatQTELine() {
		return null;
	}

	@Override
	public IAnimation creatQTEName(String resourceUrl,boolean isFaceRight) {
		return null;
	}

	@Override
	public IAnimation creatQTEXingZhuo(byte type) {
		return null;
	}

	@Override
	public IAnimation creatQuickQTE(int career, int sex, int resId) {
		return null;
	}

	@Override
	public IAnimation creatSkillEffect(byte type) {
		return null;
	}

	@Override
	public IAnimation creatStartStandShadowAnimation() {
		// The same image and timing as the end shadow, but with type 6.
		IAnimation animation = new IAnimation();
		IBitmap bitmap = ResourceManager.getInstance().getBitmap("/jianying.png",animation.hashCode());
		Frame frame = new Frame(bitmap,40 );
		animation.appendFrame(frame);
		animation.setLoopNum(-1);
		int x = (App.screenWidth- animation.getWidth())>>1;
		int y = (App.screenHeight- animation.getHeight())>>1;
		animation.setPosition(x, y);
		animation.setType((byte) 6);
		return animation;
	}

	@Override
	public IAnimation creatWaveSwordAnimation() {
		// Two 40 ms frames played once, centred, with type 2.
		IAnimation animation = new IAnimation();
		IBitmapList ibitmapList = ResourceManager.getInstance().getIBitmapList("/huijian.png",animation.hashCode(), 2);
		Frame frame0 = new Frame(ibitmapList.getBitmap(0),40 );
		Frame frame1 = new Frame(ibitmapList.getBitmap(1),40 );
		animation.appendFrame(frame0);
		animation.appendFrame(frame1);
		animation.setLoopNum(1);
		int x = (App.screenWidth- animation.getWidth())>>1;
		int y = (App.screenHeight- animation.getHeight())>>1;
		PointF centrePoint = new PointF(x, y);
		animation.setPosition(x, y);
		animation.setType((byte) 2);
		return animation;
	}

	@Override
	public IAnimation creatXuanFengAnimation() {
		return null;
	}

	@Override
	public IAnimation creatYouLose() {
		return null;
	}

	@Override
	public IAnimation creatYouWin() {
		return null;
	}

	
	/**
	 * 必须外部调用此接口获取对象
	 * @return 对象
	 */
	public static AnimationFactoryInterface getInstance(){
		// Created on the first call; every later call returns the same instance.
		if(instance == null){
			instance = new AnimationFactory();
		}
		return instance;
	}
	
	/**
	 * 战斗动画工厂(单例)
	 */
	private static AnimationFactory instance;
	

}
