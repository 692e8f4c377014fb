/*
 * Draws an array of text lines centred on screen, optionally over a translucent dark backdrop with
 * a skip button. The constructor builds its own paint: yellow with a backdrop, white without.
 * onDraw falls back to the caller's paint only if setPaint was given null. It takes alpha from the
 * drawer's parameters, so an animation that fades the drawer also fades the text.
 */
package com.quamerex.dragon.game.teach;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.quamerex.ui.AbstractDrawable;
import cn.quamerex.ui.button.XButton;
import cn.quamerex.ui.button.XButtonListener;
import cn.quamerex.ui.util.Util;
import cn.hy.resource.constant.ResConstant;

import com.quamerex.dragon.app.App;

/**
 * 新手引导：在屏幕中央逐行显示讲解文字
 */

public class TeachTextDrawable extends AbstractDrawable{
	private Paint paint;
	private String[] texts;
	private XButton button;
	private boolean isShowBG;

	/**
	 * listener may be null, as FirstCGPage passes it; it is handed straight to the skip button.
	 */
	public TeachTextDrawable(String[] teach, boolean isShowBG, XButtonListener listener){
		this.isShowBG = isShowBG;
		setTexts(teach);
		
		button = BattleUITeachDrawable.creatSkipButton(hashCode(), listener);
		
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(ResConstant.resourceConfig.getAdaptValue(30));
		if(isShowBG){
			paint.setColor(Color.YELLOW);
		}else{
			paint.setColor(Color.WHITE);
		}
		setPaint(paint);
	}
	
	public String[] getTexts(){
		return texts;
	}
	
	public void setTexts(String[] teach){
		this.texts = teach;
	}
	
	public Paint getPaint(){
		return paint;
	}
	
	public void setPaint(Paint paint){
		this.paint = paint;
	}
	
	@Override
	public void init() {
		
	}

	@Override
	public boolean onKey(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onTouch(MotionEvent motionEvent, int touchX, int touchY) {
		return false;
	}

	@Override
	public void onUpdate() {
		
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		Paint textPaint = getPaint();
		if(getPaint() == null){
			textPaint = paint;
		}
		
		if(isShowBG){
			// The backdrop is painted with the caller's paint, not the text paint, changing that
			// paint's colour and style to half-transparent black fill.
			paint.setColor(0x88000000);
			paint.setStyle(Style.FILL);
			canvas.drawRect(0, 0, App.screenWidth, App.screenHeight, paint);
		}
		
		if(getDrawer() != null && getDrawer().getParam() != null && getDrawer().getParam().getAlpha() != -1){
			textPaint.setAlpha(getDrawer().getParam().getAlpha());
		}
		
		if (getTexts() != null){
			// The block is centred vertically. On a 720-high screen, 3 lines at size 30 give (720
			// - 90) >> 1 = 315 for the first baseline, and each later line is one text size lower.
			int prexY = (int)(App.screenHeight - textPaint.getTextSize() * texts.length) >> 1;
			for (int i=0; i<texts.length; i++) {
				int x = ((App.screenWidth - Util.getStringWidth(textPaint, texts[i])) >> 1);
				canvas.drawText(texts[i], x, prexY + i*textPaint.getTextSize(), textPaint);
			}
		}
		// The button is shown only with the backdrop and is drawn with the text paint, so it
		// shares the text's alpha.
		if(isShowBG && button != null){
			button.onDraw(canvas, textPaint);
		}
	}

}
