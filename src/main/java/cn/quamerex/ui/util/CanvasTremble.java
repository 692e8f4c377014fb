/*
 * Shakes whatever is drawn after it by translating the canvas a few pixels on each call, for ten
 * calls after play(). Each call flips the horizontal and vertical direction, so consecutive frames
 * jump back and forth. play() picks random starting directions and resets the frame count.
 */
package cn.quamerex.ui.util;

import android.graphics.Canvas;
import android.graphics.Point;

/**
 * 
 * @ClassName: CanvasTremble
 * @Description: 控件抖动,利用canvas 的translate
 *
 */
public class CanvasTremble {

	private boolean isPlay;
	private boolean isLastTrembleRight;
	private boolean isLastTrembleDown;
	private int curFrame;
	private int maxFrame=10;
	
	public void play(){
		isLastTrembleDown=RandomUtil.rand(0, 1, 1);
		isLastTrembleRight=RandomUtil.rand(0, 1, 1);
		curFrame=0;
		isPlay=true;
	}
	
	public void executeTremble(Canvas canvas){
		if(isPlay){
			Point trembleParam=getTrembleParam();
			canvas.translate(trembleParam.x, trembleParam.y);
			updataFrame();
		}
	}
	
	private Point getTrembleParam(){
		Point trembleParam=new Point();
		int tx=RandomUtil.rand(1, 5);
		int ty=RandomUtil.rand(1, 5);
		if(isLastTrembleRight){
			tx=-tx;
		}
		isLastTrembleRight=!isLastTrembleRight;
		if(isLastTrembleDown){
			ty=-ty;
		}
		isLastTrembleDown=!isLastTrembleDown;
		trembleParam.x=tx;
		trembleParam.y=ty;
		return trembleParam;
	}
	
	private void updataFrame(){
		curFrame++;
		// Frames count from 0 to 9, so the tenth executeTremble call still translates and then
		// ends the effect.
		if(curFrame>maxFrame-1){
			curFrame=0;
			isPlay=false;
		}
	}

	public boolean isPlay(){
		return isPlay;
	}
}
