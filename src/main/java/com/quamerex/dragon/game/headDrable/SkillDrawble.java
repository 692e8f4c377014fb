/*
 * A skill button that draws its icon in a fixed 47×48 slot and, while its state is 0, lays a faded
 * bitmap over it before drawing its name. The constructor stores the skill and normal bitmap, sets
 * style 1, and then runs init to size the button. Both the icon and the overlay share the caller's
 * Paint.
 */
package com.quamerex.dragon.game.headDrable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import cn.quamerex.ui.button.XButton;
import cn.quamerex.ui.button.XButtonListener;
import cn.hy.resource.ResourceLisenter;
import cn.hy.resource.XRect;
import cn.hy.resource.bitmap.IBitmap;

import com.quamerex.dragon.bean.Buff;

/**
 * 技能XButton
 *
 */
public class SkillDrawble extends XButton implements ResourceLisenter{

	/**
	 * 当前技能数据
	 */
	private Buff skill;
	
	private Bitmap useable;
	
    private PointF testScalling = new PointF(0.82f, 0.82f);
    
	public SkillDrawble(Buff skill , Bitmap useable,Bitmap pressed,XButtonListener listenr){
		super(useable, pressed, listenr);
		this.skill = skill;
		this.useable = useable;
		setStyle(1);
		// Must stay after the field assignments, because init reads useable to size the bound.
		init();
	}

	@Override
	public void init() {
		// The slot size comes from the bar's constants, so every skill button has the same rect
		// whatever its bitmap measures; the bound below still follows the bitmap's own width and
		// height.
		rect = new XRect(0,0,SkillsDrawbleContaner.DEFAULT_WIDTH,SkillsDrawbleContaner.DEFAULT_HEIGHT);
		setBound(0,0,useable.getWidth(),useable.getHeight());
	}
	
	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		// 技能图标
		Bitmap icon = getAdpterBitmap();
		// Skips the icon when it is null or already recycled, since Android throws when drawing a
		// recycled bitmap.
		if(icon != null && !icon.isRecycled()){
			drawCover(canvas,paint);
			canvas.drawBitmap(icon, rect.getX(), rect.getY(), paint);	
		}
		
		// 不可使用的情况
		if(this.getState() == 0){
			// The old alpha is saved and restored so the overlay's 100-of-255 alpha does not fade
			// drawName or later draws that share this Paint.
			int curAlpha = paint.getAlpha();
			paint.setAlpha(100);
			canvas.drawBitmap(useableBitmap, rect.getX(), rect.getY(), paint);
			paint.setAlpha(curAlpha);
		}
		drawName(canvas, paint);
	}

	@Override
	public boolean isClicked(int x, int y) {
		return super.isClicked(x, y);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void httpResouseCompelte(String url, IBitmap ib) {
		
	}

	/**
	 * Returns the Buff given to the constructor.
	 */
	public Buff getSkill() {
		return skill;
	}

	@Override
	public void onUpdate() {
		
	}

}
