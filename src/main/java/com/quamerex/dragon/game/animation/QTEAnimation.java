/*
 * Runs a quick-time tap sequence over a centered constellation image: a name banner slides across
 * the screen, then a halo shrinks onto each of five anchor points in turn, and a tappable button
 * appears where it lands. Control moves through animation callbacks. The name animation's end
 * starts the halo, the halo's timeout shows the button and starts a one-second clock, and each
 * press moves on to the next anchor until all five are pressed. The shared state byte decides what
 * onDraw paints and whether touches reach the button. onDraw also checks the clock to enter the
 * end state and finally mark the suite ended.
 */
package com.quamerex.dragon.game.animation;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PointF;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.quamerex.ui.AbstractDrawable;
import cn.quamerex.ui.animation.Frame;
import cn.quamerex.ui.animation.IAnimation;
import cn.quamerex.ui.animation.IAnimationSuit;
import cn.quamerex.ui.button.XButton;
import cn.quamerex.ui.button.XButtonListener;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;
import cn.hy.resource.constant.ResConstant;

import com.quamerex.dragon.app.App;
import com.quamerex.dragon.game.main.QTEStruct;

/**
 * QTE动画。
 */
public class QTEAnimation extends IAnimationSuit implements XButtonListener {

	/**
	 * Selects the second layout table in initRingLightPosition; types 0, 2 and 3 are compared
	 * there as bare numbers.
	 */
	public static final  byte QTE_TYPE_SHUANG_ZI = 1;
	private static final  byte STATE_QTE_NAME = 0;// 显示“qte效果动画的”名称的状态
	private static final  byte STATE_STAR_IN = 1;// 显示“qte效果动画的”星星入场的状态
	private static final  byte STATE_BUTTON = 2; // 显示“qte效果动画的”按钮状态
	private static final  byte STATE_END = 3;// 显示“qte效果动画的”结束的状态
	private byte state;// 状态
	private byte qteType;// qte动画的类型
	private QTEStruct qteStruct;
	private IBitmap starLight;// 星星
	private IBitmap fault;// 错误图片（点错了）
	/**
	 * Set when the button appears and again on entering STATE_END; isTimeOut measures from this
	 * moment.
	 */
	private long lastTime;// 用于判断是界面是否操时的相对时间
	/**
	 * Milliseconds; isTimeOut reports a timeout only once strictly more than this has passed.
	 */
	private static final  short timeOut = 1000;// 给点时间反应一下
	private IAnimation qteNameAnimation;
	private IAnimation qteRingLight;
	private IAnimation qteLineAnimation;
	private QTEBg bg;// qte动画的背景
	private XButton button;// 上面显示的button
	/**
	 * Number of anchors per sequence, so curRingLightIdx runs from 0 to 4, and isTrigger needs
	 * exactly this many presses.
	 */
	private int maxRingLightIdx = 5;// 当前动画提共玩家按压的按钮个数
	private int curRingLightIdx;// 当前按钮的序号
	private int pressedButtonNum; // 已经按了的按钮
	/**
	 * Starting scale of the halo, which shrinks to 1; getStartNEndPosition also uses it so the
	 * enlarged halo is centered on its anchor.
	 */
	private float ringLightScalling = 18;// 放大的倍数
	private int ringLightAlpha = 200;// 跨度范围200
	/**
	 * Halo duration in milliseconds, applied again before every replay in playQTERingLight.
	 */
	private int ringDuation = 400;// 动画运行时间

	public QTEAnimation() {
		
	}
	/**
	 * qteStruct must exist before QTEBg is built, because its init reads the constellation image
	 * from it, and bg must exist before initAnimation because every halo position is an offset
	 * from bg's corner.
	 */
	public QTEAnimation(byte qteType,IAnimation qteLineAnimation) {
		this.qteType = qteType;
		qteStruct = new QTEStruct(qteType);
		this.qteLineAnimation = qteLineAnimation;
		bg = new QTEBg(qteType);
		setBackGround(bg);
		initAnimation();
	}

	/**
	 * 初始化动画一些参数
	 */
	private void initAnimation() {
		// 初始化中间动画
		qteRingLight = new IAnimation();
		// This listener receives the halo's timeout, which is what reveals the button.
		qteRingLight.setListener(this);
		IBitmap qte_halo = ResourceManager.getInstance().getBitmap(
				"/swf/qte_halo.swf", hashCode());// 放大的光圈
		fault = ResourceManager.getInstance().getBitmap(
				"/swf/qte_failure.swf", hashCode());// 失败图片
		IBitmap qte_success_zuiliang = ResourceManager.getInstance()
				.getBitmap("/swf/qte_success_zuiliang.swf",
						hashCode());// 绿色点
		button = new XButton(null, qte_halo, qte_success_zuiliang, 0, this);// 模拟的点的按钮
		
		// Stays hidden until the first halo finishes shrinking; startTickTime shows it.
		button.setShow(false);
		
		// The frame is appended before initRingLightPosition because that method reads the
		// animation's width and height to place it.
		Frame qteFrame = new Frame(qte_halo, 40);
		qteRingLight.appendFrame(qteFrame);
		initRingLightPosition();
		// 设置动画的相关参数
		
		// 缩放
		qteRingLight.setScaling(new PointF(ringLightScalling,ringLightScalling), new PointF(1, 1));
		// 由透明变不透明
		qteRingLight.setAlpha(100, ringLightAlpha);
		// 动画时长
		qteRingLight.setDuration(ringDuation);

		starLight = ResourceManager.getInstance().getBitmap(
				"/swf/qte_stars.swf", hashCode());// 星星
		// 初始化qte动画的名字
		qteNameAnimation = creatQTENameAnimation(qteStruct.getQTENameUrl());
		// 设定qte动画名字动画的背景
		QTEAnimationBG qteAnimationBG = new QTEAnimationBG();
		qteNameAnimation.setBackGround(qteAnimationBG);
		// 设定监听器
		qteNameAnimation.setListener(this);
		// Forcing STATE_QTE_NAME after playing the name overrides the STATE_STAR_IN left by
		// initRingLightPosition, so onDraw paints only the banner until it ends.
		qteNameAnimation.play();
		// 名字入场
		state = STATE_QTE_NAME;

	}

	/**
	 * 创建QTE动画的名字
	 */
	public static IAnimation creatQTENameAnimation(String url) {
		IAnimation name = new IAnimation();
		IBitmap qteName = ResourceManager.getInstance().getBitmap(url,
				name.hashCode());// 名字图片
		// The dark bar behind the name is the image height plus an adapted margin of 50.
		int barHeight = qteName.getHeight()
				+ ResConstant.resourceConfig.getAdaptValue(50);
		// qteName的背景
		QTENameAnimationBG qteNameBG = new QTENameAnimationBG(barHeight);
		name.setBackGround(qteNameBG);
		// 第一帧
		Frame nameFrame = new Frame(qteName, 1000);
		name.appendFrame(nameFrame);
		// Type 20 is how animationEnd and animationTimeOutListener recognise the name banner among
		// the animations reported to them.
		name.setType((byte) 20);
		// 动画移动
		int startX = App.screenWidth;// 设定开始和结束点
		// Vertically centered: a 480-high screen and a 100-high frame give y = 190.
		int startY = (App.screenHeight - nameFrame.getHeight()) >> 1;
		int endX = -nameFrame.getWidth();
		// Slides from just past the right edge to just past the left edge, so the banner is fully
		// off screen at both ends of its 1000 ms run.
		name.setMove(new PointF(startX, startY), new PointF(endX, startY));
		// 设定动画时间
		name.setDuration(1000);
		return name;
	}

	/**
	 * 播放中间的ring动画
	 */
	private void playQTERingLight() {
		// Advances to the next anchor before repositioning, since initRingLightPosition picks its
		// offsets by curRingLightIdx.
		updataRingLightIdx();
		qteRingLight.useBeforeAnimationData();// 使用前一个动画的坐标信息
		initRingLightPosition();
		qteRingLight.setDuration(ringDuation);
		// The button is hidden right after the halo starts, so the new halo shrinks in with no
		// tappable target; startTickTime shows the button again at the new spot when the halo
		// times out.
		qteRingLight.play();
		// 先把button隐藏
		button.setShow(false);
	}

	/**
	 * 设置ring的位置
	 */
	private void initRingLightPosition() {
		// Looks up the anchor for the current qteType (0 to 3) and curRingLightIdx (0 to 4) as an
		// adapted offset from bg's top-left corner. The halo moves from its enlarged start to that
		// anchor, and the button goes to the halo's end point. Any other type or index leaves the
		// previous move and button position unchanged.
		if (qteType == 0) {

			if (curRingLightIdx == 0) {
				int anchorX = bg.getX()
						+ ResConstant.resourceConfig.getAdaptValue(97);
				int anchorY = bg.getY()
						+ ResConstant.resourceConfig.getAdaptValue(167);
				PointF[] point = getStartNEndPosition(anchorX, anchorY);
				qteRingLight.setMove(point[0], point[1]);
				button.setPosition((int) point[1].x, (int) point[1].y);
			} else if (curRingLightIdx == 1) {
				int anchorX = bg.getX()
						+ ResConstant.resourceConfig.getAdaptValue(182);
				int anchorY = bg.getY()
						+ ResConstant.resourceConfig.getAdaptValue(363);
				PointF[] point = getStartNEndPosition(anchorX, anchorY);
				qteRingLight.setMove(point[0], point[1]);
				button.setPosition((int) point[1].x, (int) point[1].y);
			} else if (curRingLightIdx == 2) {
				int anchorX = bg.getX()
						+ ResConstant.resourceConfig.getAdaptValue(351);
				int anchorY = bg.getY()
						+ ResConstant.resourceConfig.getAdaptValue(380);
				PointF[] point = getStartNEndPosition(anchorX, anchorY);
				qteRingLight.setMove(point[0], point[1]);
				button.setPosition((int) point[1].x, (int) point[1].y);
			} else if (curRingLightIdx == 3) {
				int anchorX = bg.getX()
						+ ResConstant.resourceConfig.getAdaptValue(231);
				int anchorY = bg.getY()
						+ ResConstant.resourceConfig.getAdaptValue(200);
				PointF[] point = getStartNEndPosition(anchorX, anchorY);
				qteRingLight.setMove(point[0], point[1]);
				button.setPosition((int) point[1].x, (int) point[1].y);
			} else if (curRingLightIdx == 4) {
				int anchorX = bg.getX()
						+ ResConstant.resourceConfig.getAdaptValue(309);
				int anchorY = bg.getY()
						+ ResConstant.resourceConfig.getAdaptValue(77);
				PointF[] point = getStartNEndPosition(anchorX, anchorY);
				qteRingLight.setMove(point[0], point[1]);
				button.setPosition((int) point[1].x, (int) point[1].y);
			}

		} else if (qteType == QTE_TYPE_SHUANG_ZI) {

			if (curRingLightIdx == 0) {
				int anchorX = bg.getX()
						+ ResConstant.resourceConfig.getAdaptValue(117);
				int anchorY = bg.getY()
						+ ResConstant.resourceConfig.getAdaptValue(47);
				PointF[] point = getStartNEndPosition(anchorX, anchorY);
				qteRingLight.setMove(point[0], point[1]);
				button.setPosition((int) point[1].x, (int) point[1].y);
			} else if (curRingLightIdx == 1) {
				int anchorX = bg.getX()
						+ ResConstant.resourceConfig.getAdaptValue(51);
				int anchorY = bg.getY()
						+ ResConstant.resourceConfig.getAdaptValue(312);
				PointF[] point = getStartNEndPosition(anchorX, anchorY);
				qteRingLight.setMove(point[0], point[1]);
				button.setPosition((int) point[1].x, (int) point[1].y);
			} else if (curRingLightIdx == 2) {
				int anchorX = bg.getX()
						+ ResConstant.resourceConfig.getAdaptValue(351);
				int anchorY = bg.getY()
						+ ResConstant.resourceConfig.getAdaptValue(392);
				PointF[] point = getStartNEndPosition(anchorX, anchorY);
				qteRingLight.setMove(point[0], point[1]);
				button.setPosition((int) point[1].x, (int) point[1].y);
			} else if (curRingLightIdx == 3) {
				int anchorX = bg.getX()
						+ ResConstant.resourceConfig.getAdaptValue(451);
				int anchorY = bg.getY()
						+ ResConstant.resourceConfig.getAdaptValue(235);
				PointF[] point = getStartNEndPosition(anchorX, anchorY);
				qteRingLight.setMove(point[0], point[1]);
				button.setPosition((int) point[1].x, (int) point[1].y);
			} else if (curRingLightIdx == 4) {
				int anchorX = bg.getX()
						+ ResConstant.resourceConfig.getAdaptValue(312);
				int anchorY = bg.getY()
						+ ResConstant.resourceConfig.getAdaptValue(62);
				PointF[] point = getStartNEndPosition(anchorX, anchorY);
				qteRingLight.setMove(point[0], point[1]);
				button.setPosition((int) point[1].x, (int) point[1].y);
			}

		} else if (qteType == 2) {
			if (curRingLightIdx == 0) {
				int anchorX = bg.getX()
						+ ResConstant.resourceConfig.getAdaptValue(80);
				int anchorY = bg.getY()
						+ ResConstant.resourceConfig.getAdaptValue(128);
				PointF[] point = getStartNEndPosition(anchorX, anchorY);
				qteRingLight.setMove(point[0], point[1]);
				button.setPosition((int) point[1].x, (int) point[1].y);
			} else if (curRingLightIdx == 1) {
				int anchorX = bg.getX()
						+ ResConstant.resourceConfig.getAdaptValue(136);
				int anchorY = bg.getY()
						+ ResConstant.resourceConfig.getAdaptValue(284);
				PointF[] point = getStartNEndPosition(anchorX, anchorY);
				qteRingLight.setMove(point[0], point[1]);
				button.setPosition((int) point[1].x, (int) point[1].y);
			} else if (curRingLightIdx == 2) {
				int anchorX = bg.getX()
						+ ResConstant.resourceConfig.getAdaptValue(455);
				int anchorY = bg.getY()
						+ ResConstant.resourceConfig.getAdaptValue(283);
				PointF[] point = getStartNEndPosition(anchorX, anchorY);
				qteRingLight.setMove(point[0], point[1]);
				button.setPosition((int) point[1].x, (int) point[1].y);
			} else if (curRingLightIdx == 3) {
				int anchorX = bg.getX()
						+ ResConstant.resourceConfig.getAdaptValue(344);
				int anchorY = bg.getY()
						+ ResConstant.resourceConfig.getAdaptValue(195);
				PointF[] point = getStartNEndPosition(anchorX, anchorY);
				qteRingLight.setMove(point[0], point[1]);
				button.setPosition((int) point[1].x, (int) point[1].y);
			} else if (curRingLightIdx == 4) {
				int anchorX = bg.getX()
						+ ResConstant.resourceConfig.getAdaptValue(383);
				int anchorY = bg.getY()
						+ ResConstant.resourceConfig.getAdaptValue(55);
				PointF[] point = getStartNEndPosition(anchorX, anchorY);
				qteRingLight.setMove(point[0], point[1]);
				button.setPosition((int) point[1].x, (int) point[1].y);
			}

		} else if (qteType == 3) {
			if (curRingLightIdx == 0) {
				int anchorX = bg.getX()
						+ ResConstant.resourceConfig.getAdaptValue(258);
				int anchorY = bg.getY()
						+ ResConstant.resourceConfig.getAdaptValue(29);
				PointF[] point = getStartNEndPosition(anchorX, anchorY);
				qteRingLight.setMove(point[0], point[1]);
				button.setPosition((int) point[1].x, (int) point[1].y);
			} else if (curRingLightIdx == 1) {
				int anchorX = bg.getX()
						+ ResConstant.resourceConfig.getAdaptValue(183);
				int anchorY = bg.getY()
						+ ResConstant.resourceConfig.getAdaptValue(138);
				PointF[] point = getStartNEndPosition(anchorX, anchorY);
				qteRingLight.setMove(point[0], point[1]);
				button.setPosition((int) point[1].x, (int) point[1].y);
			} else if (curRingLightIdx == 2) {
				int anchorX = bg.getX()
						+ ResConstant.resourceConfig.getAdaptValue(74);
				int anchorY = bg.getY()
						+ ResConstant.resourceConfig.getAdaptValue(307);
				PointF[] point = getStartNEndPosition(anchorX, anchorY);
				qteRingLight.setMove(point[0], point[1]);
				button.setPosition((int) point[1].x, (int) point[1].y);
			} else if (curRingLightIdx == 3) {
				int anchorX = bg.getX()
						+ ResConstant.resourceConfig.getAdaptValue(193);
				int anchorY = bg.getY()
						+ ResConstant.resourceConfig.getAdaptValue(403);
				PointF[] point = getStartNEndPosition(anchorX, anchorY);
				qteRingLight.setMove(point[0], point[1]);
				button.setPosition((int) point[1].x, (int) point[1].y);
			} else if (curRingLightIdx == 4) {
				int anchorX = bg.getX()
						+ ResConstant.resourceConfig.getAdaptValue(215);
				int anchorY = bg.getY()
						+ ResConstant.resourceConfig.getAdaptValue(242);
				PointF[] point = getStartNEndPosition(anchorX, anchorY);
				qteRingLight.setMove(point[0], point[1]);
				button.setPosition((int) point[1].x, (int) point[1].y);
			}

		}
		// Called from both initAnimation and playQTERingLight, so every repositioning also
		// switches to STATE_STAR_IN.
		setState(STATE_STAR_IN);
	}

	/**
	 * 判断是否超时
	 */
	private boolean isTimeOut() {
		long curTime = System.currentTimeMillis();
		// Strictly greater: exactly 1000 ms after lastTime is not yet a timeout.
		if (curTime - lastTime > timeOut) {
			return true;
		}

		return false;
	}

	/**
	 * 开始计数
	 */
	private void startTickTime() {
		// qteRingLight定住,然后第一个圈圈的图片出现
		button.setShow(true);
		// Starts the reaction clock that onDraw checks.
		lastTime = System.currentTimeMillis();
		setState(STATE_BUTTON);
	}

	/**
	 * 设置状态
	 */
	private void setState(byte state) {
		this.state = state;
	}

	/**
	 * 获得ringlight在起始点和结束点的位置
	 */
	private PointF[] getStartNEndPosition(int anchorX, int anchorY) {
		// Start is the top-left of the halo scaled up and centered on the anchor; end is its
		// unscaled top-left. A 20x20 halo at anchor (100, 100) starts at (-80, -80) and ends at
		// (90, 90). The end halves use integer division, so odd sizes round down.
		PointF[] point = new PointF[2];

		int bitmapWidth = qteRingLight.getWidth();
		int bitmapHeight = qteRingLight.getHeight();

		float startX = anchorX - (bitmapWidth * ringLightScalling) / 2;
		float startY = anchorY - (bitmapHeight * ringLightScalling) / 2;
		float endX = anchorX - (bitmapWidth) / 2;// 放在一半的地方
		float endY = anchorY - (bitmapHeight) / 2;
		point[0] = new PointF(startX, startY);// 放大后的左上点的位置
		point[1] = new PointF(endX, endY);// 终点在中心点
		return point;
	}

	private void updataRingLightIdx() {
		curRingLightIdx++;
	}

	@Override
	public void setPlay(boolean isPlay) {
		super.setPlay(isPlay);
	}

	@Override
	public void animationEnd(IAnimation in) {
		super.animationEnd(in);
		// The banner's end hands control to the halo; animationTimeOutListener repeats the same
		// steps for type 20.
		if (in.getType() == 20) {
			// 动画的名字消失了
			state = STATE_STAR_IN;
			// 名字动画消失
			qteNameAnimation.onDestroy();
			// Cleared so the null check in onDraw stops drawing the destroyed banner.
			qteNameAnimation = null;
			// 播放qte动画
			qteRingLight.play();
		}
		
	}

	@Override
	public void animationOnTouch(IAnimation in) {
		super.animationOnTouch(in);

	}

	@Override
	public void animationPlayIndex(IAnimation in, int animationIdx, int frameIdx) {
		super.animationPlayIndex(in, animationIdx, frameIdx);
	}

	@Override
	public void animationTimeOutListener(IAnimation in) {
		// The halo's timeout means it has finished shrinking, so the button appears and its clock
		// starts.
		if (in == qteRingLight) {
			startTickTime();
		} else if (in.getType() == 20) {
			// 动画的名字消失了
			state = STATE_STAR_IN;
			// 名字动画消失
			qteNameAnimation.onDestroy();
			qteNameAnimation = null;
			// 播放qte动画
			qteRingLight.play();
		}
	}

	@Override
	public void init() {
		super.init();
		
	}
	private void drawAlpha(Canvas canvas, Paint paint) {
		paint.setColor(Color.BLACK);
		paint.setAlpha(150);
		paint.setStyle(Style.FILL);
		canvas.drawRect(0, 0, App.screenWidth, App.screenHeight, paint);	
	}

	@Override
	public void play() {
		// The line animation plays alongside the suite; setPlay(true) enables the isPlay branch in
		// onDraw.
		qteLineAnimation.play();
		setPlay(true);
	}
	
	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		// While the name banner shows, only the banner is drawn; the background, line, halo and
		// button wait for a later state.
		if (state == STATE_QTE_NAME) {
			if (qteNameAnimation != null){
				qteNameAnimation.onDraw(canvas, paint);
			}
		} else {
			super.onDraw(canvas, paint);
			if (isPlay()) {
				if (qteLineAnimation != null){
					qteLineAnimation.onDraw(canvas, paint);
				}
				if (qteRingLight != null) {
					qteRingLight.onDraw(canvas, paint);
				}
				button.onDraw(canvas, paint);
				if (state == STATE_BUTTON || state == STATE_END) {
					// 画button上面的图片
					if (starLight != null) {
						// Centers the star on the button: an 80-wide button and a 40-wide star
						// give an x offset of 20, and y is worked out the same way.
						int x = button.getX()
								+ ((button.getWidth() - starLight.getWidth()) >> 1);
						int y = button.getY()
								+ ((button.getHeight() - starLight.getHeight()) >> 1);
						starLight.draw(canvas, x, y, paint);
					}

					// In STATE_END the failure image is laid over the star, centered the same way.
					if (state == STATE_END) {
						int x = button.getX()
								+ ((button.getWidth() - fault.getWidth()) >> 1);
						int y = button.getY()
								+ ((button.getHeight() - fault.getHeight()) >> 1);
						fault.draw(canvas, x, y, paint);
					}

					// Timeout handling runs inside onDraw, so it moves on only while frames are
					// drawn. The first expiry in STATE_BUTTON enters STATE_END and restarts the
					// clock, which shows the failure image for another second, and the next expiry
					// ends the suite.
					if (isTimeOut()) {
						if (state != STATE_END) {
							if (curPlayIndex <= pressedButtonNum) {
								state = STATE_END;
								lastTime = System.currentTimeMillis();
							}
						} else {
							setEnd(true);
						}
					}
				}

			}
		}

	}
	public boolean isTrigger() {
		// True only once all five anchors have been pressed.
		return pressedButtonNum == maxRingLightIdx;
	}

	/**
	 * 如果有按钮的话，先操作按钮
	 * 
	 */
	@Override
	public boolean onTouch(MotionEvent event, int px, int py) {
		if (button != null) {
			if (button.isShow()) {
				// In STATE_END the button ignores touches, and they fall through to the suite.
				if (state != STATE_END) {// 操作的时间里决定接受点下事件
					if (button.onTouch(event, px, py)) {
						return true;
					}
				}
			}
		}
		return super.onTouch(event, px, py);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the constellation background and the line animation passed to the constructor;
		// the null guards make a second call skip them.
		if (bg != null) {
			bg.onDestroy();
			bg = null;
		}
		if (qteLineAnimation != null) {
			qteLineAnimation.onDestroy();
			qteLineAnimation = null;
		}
	}

	@Override
	public void onPressed(XButton xButton) {
		// With five anchors, presses at indices 0 to 3 start the next halo. The press at index 4
		// starts none, and that fifth press brings pressedButtonNum to 5 and ends the suite.
		if (curRingLightIdx < maxRingLightIdx - 1) {
			playQTERingLight();
		} 
		pressedButtonNum++;

		if (pressedButtonNum == maxRingLightIdx) {
			setEnd(true);
		}
	}

	/**
	 * 用于显示运行在qte动画上面的background
	 * 
	 */
	public class QTEBg extends AbstractDrawable {
		private IBitmap bitmap;
		private int type;

		public QTEBg(int type) {
			this.type = type;
			init();
		}

		@Override
		public void init() {
			// Inner class, so it can read the outer qteStruct for the constellation image; the
			// outer constructor therefore creates qteStruct first.
			this.bitmap = ResourceManager.getInstance().getBitmap(
					qteStruct.getQTEXingZuo(), hashCode());
			// 画在中间
			int anchorX = (App.screenWidth - bitmap.getWidth()) >> 1;
			// Centers the image: an 800-wide screen and a 400-wide image put it at x = 200, and y
			// works the same way.
			int anchorY = (App.screenHeight - bitmap.getHeight()) >> 1;
			setBound(anchorX, anchorY, bitmap.getWidth(), bitmap.getHeight());
		}

		@Override
		public void onUpdate() {

		}

		@Override
		public void onDraw(Canvas canvas, Paint paint) {
			// 画背景
			paint.setColor(Color.BLACK);
			// setColor with Color.BLACK also sets alpha to 255, so the whole screen is cleared to
			// opaque black under the image.
			paint.setStyle(Style.FILL);
			canvas.drawRect(0, 0, App.screenWidth, App.screenHeight, paint);
			// 画图片
			if (bitmap != null) {
				bitmap.draw(canvas, getX(), getY(), paint);
			}
		}

		@Override
		public boolean onTouch(MotionEvent event, int px, int py) {

			return false;
		}

		@Override
		public boolean onKey(int keyCode, KeyEvent event) {
			return false;
		}

	}
}
