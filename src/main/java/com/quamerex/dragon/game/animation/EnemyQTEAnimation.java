/*
 * Builds an enemy QTE animation suit. The constructor tags it as type 48 and creates a randomly
 * typed QTEStruct, a name prompt from the factory, and an attack animation. The attack is added
 * first, so it sits at index 0 and the prompt at index 1.
 */
package com.quamerex.dragon.game.animation;

import android.graphics.Canvas;
import android.graphics.Paint;

import cn.quamerex.ui.animation.IAnimation;
import cn.quamerex.ui.animation.IAnimationSuit;
import cn.quamerex.ui.util.RandomUtil;

import com.quamerex.dragon.game.main.AnimationFactoryInterface;
import com.quamerex.dragon.game.main.QTEStruct;

/**
 * EnemyQTE动画
 */
public class EnemyQTEAnimation extends IAnimationSuit {
	private IAnimation qteNameAnimation;
	private IAnimation attackAnimation;
	private QTEStruct qteStruct;
	private AnimationFactoryInterface animationFactory;

	public EnemyQTEAnimation(AnimationFactoryInterface animationFactory, int career, int sex,int picID) {
		setType((byte) 48);
		this.animationFactory=animationFactory;
		initAnimation(career, sex, picID);
	}

	private void initAnimation( int career, int sex, int picID) {
		byte type = (byte) RandomUtil.rand(0, 3);
		qteStruct = new QTEStruct(type);
		qteNameAnimation = animationFactory.creatQTEName("/swf/qte_tishi_duel.swf",
				true);
		attackAnimation = QuickQTEAnimation.initAtttackAnimation(
				 career, sex,hashCode(),picID);
		addAnimation(attackAnimation);
		addAnimation(qteNameAnimation);
	}

	/**
	 * Starts the attack at index 0 directly, then plays the rest of the suit from index 1.
	 */
	public void play() {
		attackAnimation.play();
		playFromIndex(1);
	}

	public void onDraw(Canvas canvas, Paint paint) {
		super.onDraw(canvas, paint);
	}

	public void init() {
		super.init();
	}

	public void onDestroy() {
		super.onDestroy();
		// After the base cleanup, the prompt is destroyed and cleared, so a repeated call skips
		// it.
		if (qteNameAnimation != null) {
			qteNameAnimation.onDestroy();
			qteNameAnimation = null;
		}
	}

}
