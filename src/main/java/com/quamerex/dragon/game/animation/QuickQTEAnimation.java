/*
 * Runs a two-phase quick-time event over a shaking attack sprite. play starts the hint animation
 * and the attack sprite. This object is registered as the hint's listener, so
 * animationTimeOutListener switches to the QTE phase: it places the sword icon on the left and
 * starts the sword and line animations. In that phase each ACTION_DOWN on the sword flips it to
 * the other side and notifies the QuickAnimationListener, and onDraw flips it by itself when no
 * flip has happened for over 800 ms. The timers are checked only inside onDraw, so the event ends
 * on the first frame drawn more than 10000 ms after the QTE phase began.
 */
package com.quamerex.dragon.game.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;

import cn.quamerex.ui.animation.Frame;
import cn.quamerex.ui.animation.IAnimation;
import cn.quamerex.ui.animation.IAnimationSuit;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmapList;
import cn.hy.resource.constant.ResConstant;

import com.quamerex.dragon.app.App;
import com.quamerex.dragon.game.main.AnimationFactoryInterface;
import com.quamerex.dragon.util.BossUtil;

public class QuickQTEAnimation extends IAnimationSuit {
	private PointF[] positions;
	private IAnimation swordAni = new IAnimation();
	private IAnimation qteNameAnimation;
	private IAnimation lineAnimation;
	private QuickAnimationListener listeners;
	private boolean isLeft = false;
	private IAnimation attackFrame;
	private static final byte STATE_QTE_NAME = 0;
	private static final byte STATE_QTE = 1;
	private byte state;
	private final int TIME_OUT = 800;
	private final int TOTAL_TIME = 10000;
	private long lastTime;
	private long startTime;
	public QuickQTEAnimation(
			AnimationFactoryInterface animationFactoryInterface,
			int careerId, int sex,int bossId) {
		qteNameAnimation = animationFactoryInterface.creatQTEName(
				"/swf/qte_tishi_duel.swf", false);
		qteNameAnimation.setListener(this);
		// The attack sprite's bitmaps are loaded under this object's hashCode, the same key
		// initAnimation uses for the sword bitmaps.
		this.attackFrame = initAtttackAnimation(careerId,sex,hashCode(),bossId);
		initAnimation();
		initPosition();
	}

	/**
	 * Builds a looping four-frame shake of one still bitmap, centered on screen. Example: bossId
	 * 0, careerId 20 and gender 1 take bitmap 2 from the first path of that branch, and any other
	 * careerId uses index 3. A non-zero bossId takes both the path and the index from BossUtil.
	 */
	public static IAnimation initAtttackAnimation(int careerId,int gender,int hashCode,int bossId) {
		String path;
		int picID;
		if (bossId == 0) {
			if (careerId == 20) {
				if (gender == 1) {
					path = "/swf/nancike_gongji.swf";
				} else {
					path = "/swf/nvcike_gongji.swf";
				}
				picID = 2;
			} else {
				if (gender == 1) {
					 path = "/swf/nanzhanshi_gongji.swf";
				} else {
					 path = "/swf/nvzhanshi_gongji.swf";
				}
				picID = 3;
			}
		} else {
			path = BossUtil.getBossFullName(bossId, "_attack");
			picID = BossUtil.getBossAttackFrameIdx(bossId);
		}
		IAnimation attackFrame = new IAnimation();
		Bitmap bmp;
		// This check ignores bossId, so careerId 10 with gender 1 always uses the single bitmap
		// below and discards the path and picID chosen above.
		if(careerId == 10 && gender == 1){
			bmp = ResourceManager.getInstance().getBitmap(
					"/swf/nan_zhanshi_1.swf", hashCode).getBitmap();
		} else {
			IBitmapList list = ResourceManager.getInstance()
					.getIBitmapList(path, hashCode, 6);
			bmp = list.getBitmap(picID);
		}
		// The same bitmap appears four times at 40 each, and the x offsets -4, 0, +4, 0 make it
		// jitter sideways by 4 units around its resting place.
		Frame f1 = new Frame(bmp, 40);
		f1.setOffset(new Point(-4, 0));
		Frame f2 = new Frame(bmp, 40);
		Frame f3 = new Frame(bmp, 40);
		f3.setOffset(new Point(4, 0));
		Frame f4 = new Frame(bmp, 40);
		attackFrame.appendFrame(f1);
		attackFrame.appendFrame(f2);
		attackFrame.appendFrame(f3);
		attackFrame.appendFrame(f4);
		attackFrame.setLoopNum(-1);
		// Centers the sprite: on an 800-wide screen a 200-wide sprite gives x = (800 - 200) >> 1 =
		// 300.
		int x = (App.screenWidth - attackFrame.getWidth()) >> 1;
		int y = (App.screenHeight - attackFrame.getHeight()) >> 1;
		if(careerId == 10 && gender == 0){
			x += ResConstant.resourceConfig.getAdaptValue(90);
		}
		attackFrame.setPosition(x, y);
		return attackFrame;
	}

	private void initAnimation() {
		IBitmapList bitmapList = ResourceManager.getInstance()
				.getIBitmapList("/pintao.png", hashCode(), 3);
		Frame f1 = new Frame(bitmapList.getBitmap(0), 40);
		Frame f2 = new Frame(bitmapList.getBitmap(1), 40);
		Frame f3 = new Frame(bitmapList.getBitmap(2), 40);
		swordAni.appendFrame(f1);
		swordAni.appendFrame(f2);
		swordAni.appendFrame(f3);
		swordAni.setLoopNum(-1);
		lineAnimation = new IAnimation();
		// The line frames are built from QTELineFrame drawables numbered 1 to 3 rather than from
		// bitmaps.
		QTELineFrame drawble1 = new QTELineFrame(1);
		Frame lineFrame1 = new Frame(drawble1, 40);
		lineAnimation.appendFrame(lineFrame1);
		QTELineFrame drawble2 = new QTELineFrame(2);
		Frame frame2 = new Frame(drawble2, 40);
		lineAnimation.appendFrame(frame2);
		QTELineFrame drawble3 = new QTELineFrame(3);
		Frame frame3 = new Frame(drawble3, 40);
		lineAnimation.appendFrame(frame3);
		lineAnimation.setLoopNum(-1);
		lineAnimation.setPosition(0, 0);
	}

	public void setQuickAnimationListener(QuickAnimationListener listeners) {
		this.listeners = listeners;
	}

	/**
	 * 初始化那个QTE尖两侧的位置
	 */
	private void initPosition() {
		// Index 0 is the left spot and index 1 the right; both share one y that centers the sword
		// vertically.
		positions = new PointF[2];
		int y = (App.screenHeight - swordAni.getHeight()) >> 1;
		int middleWidth = ResConstant.resourceConfig
				.getAdaptScreenWidthValue(400.0F);
		int startX = (App.screenWidth - middleWidth) >> 1;
		// The sword sits centered in each margin beside a central band of adapted width 400.
		// Example: screen 800, band 400 and a sword 100 wide give startX 200, left x (200 - 100)
		// >> 1 = 50 and right x1 400 + 200 + 50 = 650, which is centered in the 600..800 margin.
		int x = (startX - swordAni.getWidth()) >> 1;
		int x1 = middleWidth + startX + x;
		positions[0] = new PointF(x, y);
		positions[1] = new PointF(x1, y);
	}

	public boolean onTouch(MotionEvent event, int x, int y) {
		// While playing, every touch is consumed and returns true, even a miss; only an
		// ACTION_DOWN that lands on the sword flips it and notifies the listener.
		if (isPlay()) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (swordAni.isClicked(x, y)) {
					nextSide();
					noticeListener();

				}
			}
			return true;
		}
		return false;
	}

	public void onDraw(Canvas canvas, Paint paint) {
		if (isPlay()) {
			// This drawing order puts the line animation at the back and the hint animation on
			// top.
			lineAnimation.onDraw(canvas, paint);
			attackFrame.onDraw(canvas, paint);
			swordAni.onDraw(canvas, paint);
			qteNameAnimation.onDraw(canvas, paint);
			if (state == STATE_QTE) {
				if (!isQTETimeEnd()) {
					// Once the 10000 ms total has passed, the event ends instead of flipping.
					if (isTimeOut()) {
						nextSide();
					}
				} else {
					setEnd(true);
				}
			}
		}
	}

	public void play() {
		setPlay(true);
		state = STATE_QTE_NAME;
		qteNameAnimation.play();
		attackFrame.play();
	}

	private void nextSide() {
		// Restarting lastTime here gives the player a fresh 800 ms window after either a tap or an
		// automatic flip.
		lastTime = System.currentTimeMillis();
		isLeft = !isLeft;
		if (isLeft) {
			swordAni.setPosition((int) positions[0].x, (int) positions[0].y);
		} else {
			swordAni.setPosition((int) positions[1].x, (int) positions[1].y);
		}
	}

	private void noticeListener() {
		if (listeners != null) {
			listeners.quickAnimationOnClick();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the listener stops any further click notifications.
		listeners = null;
		if (lineAnimation != null) {
			lineAnimation.onDestroy();
			lineAnimation = null;
		}
		if (qteNameAnimation != null) {
			qteNameAnimation.onDestroy();
			qteNameAnimation = null;
		}
	}

	public void animationTimeOutListener(IAnimation animation) {
		if (animation == qteNameAnimation) {
			qteNameAnimation.stop();
			// Both clocks start together here, and startTime is not set again, so the 10000 ms
			// limit counts from this moment.
			lastTime = startTime = System.currentTimeMillis();
			// Setting isLeft to true with the left position means the next nextSide call moves the
			// sword to the right.
			isLeft = true;
			swordAni.setPosition((int) positions[0].x, (int) positions[0].y);
			swordAni.play();
			lineAnimation.play();
			state = STATE_QTE;
		}
	}
	
	private boolean isTimeOut(){
		// Both time checks use strict greater-than, so exactly 800 ms (or 10000 ms) has not yet
		// expired.
		long useTime = System.currentTimeMillis() - lastTime;
		return useTime > TIME_OUT;
	}

	private boolean isQTETimeEnd(){
		long useTime = System.currentTimeMillis() - startTime;
		return useTime > TOTAL_TIME;
	}
}
