/*
 * Draws a full-screen background animation chosen by a type code and a round flag, and pans or
 * zooms it on request. The constructor calls init, which loads one bitmap, adapts it to the
 * screen, enlarges it by 1.2 and centres it. drawBG paints black and then that animation on top.
 * playFar2Near and playNear2Far tween the scaling between 1 and nearScalling while shifting the
 * position so the centre stays fixed. playMove tweens a 50-pixel step per direction flag, clamped
 * so the image keeps covering the screen, and all clamps and zoom shifts use getFar2NearPosition
 * to convert positions between scales.
 */
package com.quamerex.dragon.game.main;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.quamerex.ui.AbstractDrawable;
import cn.quamerex.ui.animation.Frame;
import cn.quamerex.ui.animation.IAnimation;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

import com.quamerex.dragon.app.App;

public class GameBG extends AbstractDrawable {
	/**远景状态*/
	private static final byte STATE_FAR = 1;
	private static final byte STATE_NEAR = 2;// 近景
	/** 动作移动方向 */
	public static final byte DIR_LEFT 			= 1;// 方向向左
	public static final byte DIR_RIGHT 			= 2;// 方向向右
	public static final byte DIR_UP 			= 4;// 方向向上
	public static final byte DIR_DOWN 			= (byte) 8;// 方向向下
	private IAnimation bgAnimation;// 背景
	/**背景类型*/
	private int type;
	/**
	 * When true, init takes the path from getRoundBG instead of getBGUrlByType, so type is read
	 * with the round mapping.
	 */
	boolean isRound;
	public GameBG(int type,boolean isRound) {
		this.type = type;
		this.isRound=isRound;
		init();
	}
	
	/**
	 * Target scaling for the near view; playFar2Near tweens to it and compares against it to
	 * detect a background that is already near.
	 */
	private PointF nearScalling = new PointF(1.3f, 1.3f);
	
	/**
	 * Several types share one path here, and any value not listed, such as 8, falls to the default
	 * path.
	 */
	private String getRoundBG(){
		String path="";
		switch (type) {
		case 1://轮回
		case 7:
			path = "/swf/cong_lin_bg.swf";
			break;
		case 2://轮回
		case 5://轮回
		case 6://轮回
			path = "/swf/bing_shan_bg.swf";
			break;
		case 3:
		case 4:
			path = "/swf/cheng_bao_bg.swf";
			break;
		case 9:
			path = "/swf/mo_fa_zhen_bg.swf";
			break;
		case 10:
			path = "/swf/rong_yan_dong_bg.swf";
			break;
		default:
			path = "/swf/tian_kong_bg.swf";
			break;
		}
		return path;
	}
	/**
	 * Type 2 and any unlisted value get the same path as type 1 through the default branch.
	 */
	private String getBGUrlByType(int type) {
		String path = "";
		switch (type) {
		case 1:
			path = "/swf/dongxue.swf";
			break;
		case 3:
			path = "/swf/jiaodouchang.swf";
			break;
		case 4:
			path = "/swf/leitaisai.swf";
			break;
		case 5:
			path = "/swf/shoucang.swf";
			break;
		default:
			path = "/swf/dongxue.swf";
			break;
		}
		return path;
	}
	
	@Override
	public void init() {
		bgAnimation = new IAnimation();
		String path = getBGUrlByType(type);
		if(isRound){
			path=getRoundBG();
		}
		IBitmap bgBitmap = ResourceManager.getInstance().getBitmap(path, hashCode());
		// The bitmap is adapted to the screen on both axes and then enlarged by 1.2, so it is
		// larger than the screen and can be panned within it.
		bgBitmap.adaptScreen(IBitmap.ADDAPT_SCREEN_X | IBitmap.ADDAPT_SCREEN_Y);
		bgBitmap.resize(1.2f, 1.2f);

		Frame frame = new Frame(bgBitmap, 80);
		bgAnimation.appendFrame(frame);
		bgAnimation.setLoopNum(-1);
		
		// Halving the size difference centres the image; with an 800 px screen and a 960 px
		// bitmap, bgx = (800 - 960) >> 1 = -80, leaving 80 px off each side.
		int bgx = (App.screenWidth - bgBitmap.getWidth()) >> 1;
		int bgy = (App.screenHeight - bgBitmap.getHeight()) >> 1;
		this.setBound(0, 0, bgBitmap.getWidth(), bgBitmap.getHeight());
		
		bgAnimation.setPosition(bgx, bgy);
		bgAnimation.play();
	}

	@Override
	public boolean isClicked(int x, int y) {
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDraw(Canvas c, Paint p) {
		drawBG(c, p);
	}

	private void drawBG(Canvas c, Paint p) {
		// The black fill is drawn first, so any screen area the background does not cover shows
		// black.
		p.setColor(Color.BLACK);
		c.drawRect(0, 0, App.screenWidth, App.screenHeight, p);
		if(bgAnimation != null) {
			bgAnimation.onDraw(c, p);
		}
		
	}

	@Override
	public void onUpdate() {
		
	}

	@Override
	public boolean onKey(int code, KeyEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(MotionEvent e, int x, int y) {
		return false;
	}
	
	/** 按缩放差计算移动时长，最少100毫秒 */
	private int getMoveTime(float startScale, float endSacle) {
		int duration = (int) ((startScale - endSacle) * 1000 / 400);
		duration = Math.abs(duration);
		return duration < 100 ? 100 : duration;
	}
	/** 
	 * 从近景到远景*/
	public void playNear2Far() {
		bgAnimation.pause();
		PointF startScalling = null;
		// No scaling yet is treated as far (1, 1), as in playFar2Near.
		if (bgAnimation.getCurScaling() != null) {
			startScalling = new PointF(bgAnimation.getCurScaling().x,
					bgAnimation.getCurScaling().y);
		} else {
			startScalling = new PointF(1, 1);
		}
		// Exact float compare. When already at far scale, this resumes the animation and
		// returns.
		if(startScalling.equals(1, 1)) {
			bgAnimation.play();
			return;
		}
		// Moving from the current point to its far-scale equivalent while scaling back to 1 keeps
		// the image centred on the same screen point throughout the zoom out.
		float x = bgAnimation.getCurPoint().x;
		float y = bgAnimation.getCurPoint().y;
		bgAnimation.setMove(new PointF(x,y), getNear2FarPosition(x,y));
		bgAnimation.setScaling(startScalling, new PointF(1, 1));
		bgAnimation.setDuration(300);
		bgAnimation.stop();
		bgAnimation.play();
	}

	/** 由远景到近景 */
	public void playFar2Near() {
		bgAnimation.pause();
		PointF startScalling = null;
		if (bgAnimation.getCurScaling() != null) {
			startScalling = new PointF(bgAnimation.getCurScaling().x,
					bgAnimation.getCurScaling().y);
		} else {
			startScalling = new PointF(1,1);
		}
		// Exact float compare against nearScalling; when the background is already near, this
		// resumes the animation and returns without a new tween.
		if(startScalling.equals(nearScalling.x,
					nearScalling.y)) {
			bgAnimation.play();
			return;
		}
		float x = bgAnimation.getCurPoint().x;
		float y = bgAnimation.getCurPoint().y;
		// The shift uses the start scale rather than a fixed 1, so a zoom interrupted midway still
		// ends centred; with width 960 going from scale 1 to 1.3, x shifts by (960 - 1248) / 2 =
		// -144.
		bgAnimation.setMove(new PointF(x,y), getFar2NearPosition(x,y,startScalling.x,startScalling.y,nearScalling.x,nearScalling.y));
		bgAnimation.setScaling(startScalling, new PointF(nearScalling.x,
				nearScalling.y));
		bgAnimation.setDuration(300);
		bgAnimation.stop();
		bgAnimation.play();
	}

	/**
	 * 背景移动
	 * 
	 * @param dir 移动方向
	 */
	public void playMove(byte dir) {
		bgAnimation.pause();
		// Each set flag adds a 50-pixel step on its axis and is clamped at once, so opposite flags
		// such as left and right are both applied, in that order.
		float x = bgAnimation.getCurPoint().x;
		float y = bgAnimation.getCurPoint().y;
		PointF tagerPositon = new PointF(x, y);
		if ((dir & DIR_LEFT) != 0) {
			tagerPositon.x -= 50;
			tagerPositon = checkMoveLeft(tagerPositon);
		}
		if ((dir & DIR_RIGHT) != 0) {
			tagerPositon.x += 50;
			tagerPositon = checkMoveRight(tagerPositon);
		}
		if ((dir & DIR_UP) != 0) {
			tagerPositon.y -= 50;
			tagerPositon = checkMoveUp(tagerPositon);
		}
		if ((dir & DIR_DOWN) != 0) {
			tagerPositon.y += 50;
			tagerPositon = checkMoveDown(tagerPositon);
			
		}
		// The tween runs from the current point to the clamped target over 800, longer than the
		// 300 used for zooming.
		bgAnimation.setMove(new PointF(x, y), tagerPositon);
		bgAnimation.setDuration(800);
		bgAnimation.stop();
		bgAnimation.play();
		
	}
	/**
	 * When zoomed in, the test uses the target converted to far coordinates. The target y is clamped to 0 so
	 * the top edge never passes below the screen top. When zoomed, that 0 is converted to near
	 * coordinates.
	 */
	private PointF checkMoveDown(PointF tagerPositon) {
		float targetY = tagerPositon.y;
		if (bgAnimation.getCurScaling() != null
				&& bgAnimation.getCurScaling().y > 1) {
			PointF far2NearPoint = getNear2FarPosition(tagerPositon.x,
					tagerPositon.y);
			targetY = far2NearPoint.y;
		}
		// 向下出屏幕
		if (targetY > 0) {
			// 需满足背景图下边框<屏幕高
			float tempTagerY = 0;
			if (bgAnimation.getCurScaling() != null
					&& bgAnimation.getCurScaling().y > 1) {
				PointF far2NearPoint = getNear2FarPosition(tagerPositon.x,
						tagerPositon.y);
				PointF nearY = getFar2NearPosition(far2NearPoint.x, tempTagerY,
						1, 1, bgAnimation.getCurScaling().x,
						bgAnimation.getCurScaling().y);
				tempTagerY = nearY.y;
			}
			// For example, unzoomed with a target y of 30, the top edge would sit 30 px below the
			// screen top, so y becomes 0.
			tagerPositon.y = tempTagerY;
		}
		return tagerPositon;
	}
	/**
	 * Clamps an upward move so the bottom edge stays at or below the screen bottom. The lowest
	 * allowed y is screenHeight minus the image height, tested in far coordinates when zoomed and
	 * converted back to near coordinates for the result; with height 576 on a 480 screen, y may
	 * not go below -96.
	 */
	private PointF checkMoveUp(PointF tagerPositon) {
		float targetY = tagerPositon.y;
		if (bgAnimation.getCurScaling() != null
				&& bgAnimation.getCurScaling().y > 1) {
			PointF far2NearPoint = getNear2FarPosition(tagerPositon.x,
					tagerPositon.y);
			targetY = far2NearPoint.y;
		}
		// 向上出屏幕
		if (bgAnimation.getHeight() + targetY < App.screenHeight) {
			// 需满足背景图上边框>屏幕底
			float tempTagerY = App.screenHeight - bgAnimation.getHeight();
			if (bgAnimation.getCurScaling() != null
					&& bgAnimation.getCurScaling().y > 1) {
				PointF far2NearPoint = getNear2FarPosition(tagerPositon.x,
						tagerPositon.y);
				PointF nearY = getFar2NearPosition(far2NearPoint.x, tempTagerY,
						1, 1, bgAnimation.getCurScaling().x,
						bgAnimation.getCurScaling().y);
				tempTagerY = nearY.y;
			}
			tagerPositon.y = tempTagerY;
		}
		return tagerPositon;
	}
	/**
	 * Clamps a rightward move so the left edge never passes right of the screen's left edge. x is
	 * capped at 0, tested in far coordinates when zoomed and converted back to near coordinates.
	 */
	private PointF checkMoveRight(PointF tagerPositon) {
		float targetX = tagerPositon.x;
		if (bgAnimation.getCurScaling() != null
				&& bgAnimation.getCurScaling().x > 1) {
			PointF far2NearPoint = getNear2FarPosition(tagerPositon.x,
					tagerPositon.y);
			targetX = far2NearPoint.x;
		}
		// 向右出屏幕
		if (targetX > 0) {
			// 需满足背景图左边框<屏幕宽
			float tempTagerX = 0;
			if (bgAnimation.getCurScaling() != null
					&& bgAnimation.getCurScaling().x > 1) {
				PointF far2NearPoint = getNear2FarPosition(tagerPositon.x,
						tagerPositon.y);
				PointF nearY = getFar2NearPosition(tempTagerX,
						far2NearPoint.y, 1, 1, bgAnimation.getCurScaling().x,
						bgAnimation.getCurScaling().y);
				tempTagerX = nearY.x;
			}
			tagerPositon.x = tempTagerX;
		}
		return tagerPositon;
	}
	/**
	 * Clamps a leftward move so the right edge stays at or beyond the screen's right edge. x may
	 * not go below screenWidth minus the image width, for example 800 - 960 = -160, with the same
	 * far and near conversion when zoomed.
	 */
	private PointF checkMoveLeft(PointF tagerPositon) {
		float targetX = tagerPositon.x;
		if (bgAnimation.getCurScaling() != null
				&& bgAnimation.getCurScaling().x > 1) {
			PointF far2NearPoint = getNear2FarPosition(tagerPositon.x,
					tagerPositon.y);
			targetX = far2NearPoint.x;
		}
			// 向左出屏幕
			if (bgAnimation.getWidth() + targetX < App.screenWidth) {
				// 需满足背景图左边框>0
				float tempTagerX = App.screenWidth - bgAnimation.getWidth();
				if (bgAnimation.getCurScaling() != null
						&& bgAnimation.getCurScaling().x > 1) {
					PointF far2NearPoint = getNear2FarPosition(tagerPositon.x,
							tagerPositon.y);
					PointF nearY = getFar2NearPosition(tempTagerX, far2NearPoint.y, 1, 1,
							bgAnimation.getCurScaling().x,
							bgAnimation.getCurScaling().y);
					tempTagerX = nearY.x;
				}
				tagerPositon.x = tempTagerX;
			}
		return tagerPositon;
	}
	
	/**将远景坐标转换成近景坐标*/
	private PointF getFar2NearPosition(float x,float y,float scalling, float sY, float nearScalling,
			float nSY) {

		// Treats getWidth and getHeight as the unscaled size and shifts the point by half the
		// difference between the size at the from-scale and at the to-scale, which keeps the image
		// centre fixed. Passing 1 as the to-scale converts a near point to far, and passing 1 as
		// the from-scale converts far to near.
		float originalWidth = bgAnimation.getWidth()*scalling;
		float originalHeight = bgAnimation.getHeight()*sY;
		float toPositonX = x + (originalWidth - bgAnimation.getWidth()
				* nearScalling) / 2;
		float toPositonY = y + (originalHeight - bgAnimation.getHeight()
				* nSY) / 2;
		return new PointF(toPositonX, toPositonY);
	}

	
	/**
	 * 将近景坐标转换成远景坐标
	 */
	private PointF getNear2FarPosition(float x,float y) {
		// Reads the current scaling without a null check. Every caller reaches this only after
		// getCurScaling was seen non-null, either directly or past playNear2Far's early return at
		// scale 1.
		PointF curScaling = bgAnimation.getCurScaling();
		return getFar2NearPosition(x, y, curScaling.x, curScaling.y, 1, 1);
	}
}
