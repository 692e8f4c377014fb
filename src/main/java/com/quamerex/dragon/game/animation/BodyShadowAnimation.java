/*
 * Plays an afterimage effect built from up to five child animations, looked up by types 53 to 57.
 * Before each run, playAll resets every child and gives it a path segment, alpha and duration
 * taken from the BodyShadowMovePath, so setParam must be called first. When the type-57 child is
 * present, it takes a 5000 ms duration and answers hit tests and current-point queries for the
 * suit. After the first full pass with five children, isFirst is cleared and the suit plays once
 * more using the looping path variant.
 */
package com.quamerex.dragon.game.animation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import cn.quamerex.ui.animation.IAnimation;
import cn.quamerex.ui.animation.IAnimationSuit;

import com.quamerex.dragon.game.battle.BodyShadow;

// 残影动画
public class BodyShadowAnimation extends IAnimationSuit {

	/**
	 * Static, so it is set by whichever instance first calls playAll and is shared by all later
	 * instances.
	 */
	private static int hashCode = 0;
	private boolean isFirst = true; // 是否是第一次播放
	private BodyShadow.BodyShadowMovePath bodyMovePath;
	private boolean isTrueBody; // 残影还是真身

	/**
	 * Must be called before playAll, because setMovePath reads bodyMovePath without a null check.
	 */
	public void setParam(boolean isTrueBody, BodyShadow.BodyShadowMovePath route) {
		this.isTrueBody = isTrueBody;
		this.bodyMovePath = route;
	}

	public void playAll() {
		if (hashCode == 0) {
			hashCode = hashCode();
		}
		setMovePath();
		super.playAll();
	}

	public void onDraw(Canvas canvas, Paint paint) {
		super.onDraw(canvas, paint);
	}

	/**
	 * When the type-57 child exists, only its area counts for clicks.
	 */
	public boolean isClicked(int x, int y) {
		IAnimation trueBodyAnimation = getAnimationByType((byte) 57);
		if (trueBodyAnimation != null) {
			return trueBodyAnimation.isClicked(x, y);
		} else {
			return super.isClicked(x, y);
		}
	}

	public PointF getCurPoint() {
		IAnimation trueBodyAnimation = getAnimationByType((byte) 57);
		if (trueBodyAnimation != null) {
			return trueBodyAnimation.getCurPoint();
		} else {
			return super.getCurPoint();
		}
	}

	/**
	 * Types 53 to 56 are reset without null checks, so they must always be present. For example,
	 * with isTrueBody true, index 1 gives a4 segment 1, alpha 155 and duration 40.
	 */
	private void setMovePath() {
		IAnimation a1 = getAnimationByType((byte) 53);
		IAnimation a2 = getAnimationByType((byte) 54);
		IAnimation a3 = getAnimationByType((byte) 55);
		IAnimation a4 = getAnimationByType((byte) 56);
		IAnimation a5 = getAnimationByType((byte) 57);

		a1.reset();
		a2.reset();
		a3.reset();
		a4.reset();
		if (a5 != null) {
			a5.reset();
		}

		int index = 0;
		int[] alphas;
		if (isTrueBody) {
			alphas = new int[] { 255, 155, 100, 75, 50 };
		} else {
			alphas = new int[] { 190, 125, 75, 50, 25 };
		}
		int duration = 5000;
		// 0 on the first pass and 1 afterwards; this selects which split path and speeds the move
		// path returns.
		int toCircleType = isFirst ? 0 : 1;// 不是第一次播放就循环跑
		if (a5 != null) {// 这个要是为空 就是替身
			a5.setMove(bodyMovePath.getSplitOffsetPath(index, toCircleType),
					false);// 残影动画不能循环
			a5.setCurAlpha(alphas[index]);
			a5.setDuration(duration, false);
			a5.setPathSpeed(bodyMovePath.getSpeeds(toCircleType));
		}

		// 设置路线和时间
		index = index + 1;
		duration = 40;
		a4.setMove(bodyMovePath.getSplitOffsetPath(index, toCircleType), false);// 残影动画不能循环
		a4.setCurAlpha(alphas[index]);
		a4.setDuration(duration, false);
		a4.setPathSpeed(bodyMovePath.getSpeeds(toCircleType));

		// 设置路线和时间
		index = index + 1;
		duration = 40;
		a3.setMove(bodyMovePath.getSplitOffsetPath(index, toCircleType), false);// 残影动画不能循环
		a3.setCurAlpha(alphas[index]);
		a3.setDuration(duration, false);
		a3.setPathSpeed(bodyMovePath.getSpeeds(toCircleType));

		// 设置路线和时间
		index = index + 1;
		duration = 40;
		a2.setMove(bodyMovePath.getSplitOffsetPath(index, toCircleType), false);// 残影动画不能循环
		a2.setCurAlpha(alphas[index]);
		a2.setDuration(duration, false);
		a2.setPathSpeed(bodyMovePath.getSpeeds(toCircleType));

		// 设置路线和时间
		index = index + 1;
		duration = 40;
		a1.setMove(bodyMovePath.getSplitOffsetPath(index, toCircleType), false);// 残影动画不能循环
		a1.setCurAlpha(alphas[index]);
		a1.setDuration(duration, false);
		a1.setPathSpeed(bodyMovePath.getSpeeds(toCircleType));
	}

	public void playNext() {
		if (hashCode == hashCode()) {
			System.out.println();
		}
		int playTotal = animations.size();
		// With five children, playTotal becomes 4, so curPlayIndex only advances up to 3.
		playTotal = playTotal == 5 ? 4 : playTotal;// 播放不需要真身

		if (curPlayIndex + 1 < playTotal) {
			curPlayIndex++;
			IAnimation animation = getAnimationByIndex(curPlayIndex);
			if (!animation.isPlay()) {
				animation.play();
			}
		} else if (loopNum == -1) {
			// Set to -1 so the recursive call increments it back to 0.
			curPlayIndex = -1;
			playNext();
		} else {
			// With five children, the first pass ending triggers one replay with isFirst false;
			// the next ending calls setEnd.
			if (isFirst && animations.size() == 5) {
				isFirst = false;
				curPlayIndex = 0;
				playAll();
			} else {
				setEnd(true);
			}

		}
	}

}
