/*
 * Draws a horizontal bar for either HP or MP, chosen by type. A background strip sits between two
 * decoration bitmaps, and the fill bitmap is clipped to the ratio of current to maximum value. The
 * bounds are the strip width plus one decoration width on each side. For role type 2 the fill
 * grows from the left end; otherwise it is anchored to the right end.
 */
package com.quamerex.dragon.game.headDrable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.quamerex.ui.AbstractDrawable;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.XRect;
import cn.hy.resource.bitmap.IBitmap;

import com.quamerex.dragon.bean.Role;

/**
 * Mp图标栏目
 */
public class MpDrawable extends AbstractDrawable {
	 
	/**
	 * Type codes for the constructor; any value other than TYPE_HP loads the MP bitmaps.
	 */
	public static final byte TYPE_HP=0;
	public static final byte TYPE_MP=1;
	private IBitmap full;
	private IBitmap frameHead;
	private IBitmap bg;
	private Role role;
	private byte type;

	public MpDrawable(Role role,byte type) {
		this.role=role;
		this.type=type;
		init();
	}

	@Override
	public void init() {
		bg=ResourceManager.getInstance().getBitmap("/zhandouhp_bg.png", hashCode());
		
		if(type==TYPE_HP){
			full=ResourceManager.getInstance().getBitmap("/zhandouhp.png", hashCode());
			frameHead=ResourceManager.getInstance().getBitmap("/zhandouhp_zhuangshi.png", hashCode());
		}else{
			full=ResourceManager.getInstance().getBitmap("/mp.png", hashCode());
			frameHead=ResourceManager.getInstance().getBitmap("/mpfuwen.png", hashCode());
		}
		// The width leaves room for a decoration on each side; the strip itself starts at x plus
		// the frameHead width.
		rect = new XRect(0, 0, bg.getWidth()+frameHead.getWidth()*2, bg.getHeight());
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		drawMP(canvas,paint);
	}
	
	/**
	 * 剪切长度，取血量比例
	 * 
	 * @return
	 */
	private int getClipLength() {
		if(type==TYPE_HP){
			// Example: strip width 200 with 75 of 100 HP gives 150 pixels.
			return (int) (bg.getWidth() * ((float) role.getCurHp() / role.getMaxHp()));
		}else{
			return (int) (bg.getWidth() * ((float) role.getCurMp() / role.getMaxMp()));
		}
		
	}
	/**
	 * When the current value is 0 or below, the fill step is skipped entirely, so no clip or fill
	 * happens.
	 */
	private boolean isHaveVaue(){
		if(type==TYPE_HP){
			return role.getCurHp()>0;
		}else{
			return role.getCurMp()>0;
		}
	}

	public int getFrameHeadWidth(){
		return frameHead.getWidth();
	}
	private void drawMP(Canvas canvas, Paint paint) {
		bg.draw(canvas, getX()+frameHead.getWidth(), getY(), paint);
		if(isHaveVaue()){
			int length=getClipLength();
			canvas.save();
			if(role.getType()!=2){
				// Right-anchored clip: for a length of 150 out of 200 it keeps the strip's
				// rightmost 150 pixels.
				canvas.clipRect(getX()+bg.getWidth()-length+frameHead.getWidth(), getY(), getX()+bg.getWidth()+frameHead.getWidth(),getY() + bg.getHeight());
			}else{
				canvas.clipRect(getX()+frameHead.getWidth(), getY(), getX()+length+frameHead.getWidth(),getY() + bg.getHeight());
			}
			// The full bitmap is drawn whole and the clip crops it, so the image is never
			// stretched.
			full.draw(canvas, getX()+frameHead.getWidth(), getY(), paint);
			canvas.restore();
		}
		
		// Both decorations are centred vertically on the strip; the right one sits just past the
		// strip's end.
		int y = getY()+((bg.getHeight()-frameHead.getHeight())>>1);
		frameHead.draw(canvas, getX() + bg.getWidth()+frameHead.getWidth(), y, paint);
		// 左侧装饰水平翻转绘制
		frameHead.draw(canvas, getX(), y, paint,65536, null, -1);
	}

	@Override
	public boolean onTouch(MotionEvent event, int x, int y) {
		return false;
	}

	@Override
	public boolean onKey(int keyCode, KeyEvent keyEvent) {
		return false;
	}

	@Override
	public void onUpdate() {
	}
}
