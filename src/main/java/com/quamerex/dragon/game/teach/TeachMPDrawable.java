/*
 * Draws a fixed tip about combo hits raising rage, with an arrow image near the bottom-left and a
 * skip button. It uses the shared red bold paint at a smaller text size. Its onTouch returns false
 * without passing touches to the button.
 */
package com.quamerex.dragon.game.teach;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.quamerex.ui.AbstractDrawable;
import cn.quamerex.ui.button.XButton;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;
import cn.hy.resource.constant.ResConstant;

import com.quamerex.dragon.app.App;

/**
 * 文字讲解：COMBO连击可以提高人物的怒气
 */

public class TeachMPDrawable extends AbstractDrawable{

	private String tips1 = "通过COMBO连击，可以使角色怒气上涨。";
	private String tips2 = "角色的怒气显示在头像周围。";
	private Paint paint;
	private XButton button;
	private IBitmap arrayImage;

	public TeachMPDrawable(TeachBattlePage teachBattlePage){
		this.button = BattleUITeachDrawable.creatSkipButton(hashCode() , teachBattlePage);
		this.arrayImage = ResourceManager.getInstance().getBitmap("/guideImg/down_alt.png", hashCode());
		paint = BattleUITeachDrawable.creatPaint();
		// A base size of 25, adapted the same way, replaces the 30 that creatPaint set.
		paint.setTextSize(ResConstant.resourceConfig.getAdaptValue(25));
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
		paint = this.paint;
		
		// Both coordinates are adapted from base values 80 and 150. The two text lines are
		// anchored above the arrow's top-left corner, tips1 20 pixels above and tips2 55 pixels
		// above. As a result, tips2 appears above tips1 on screen.
		int x = ResConstant.resourceConfig.getAdaptValue(80);
		int y = App.screenHeight - ResConstant.resourceConfig.getAdaptValue(150);
		
		arrayImage.draw(canvas, x, y, paint);
		canvas.drawText(tips1, x, y - 20, paint);
		canvas.drawText(tips2, x, y - 55, paint);
		
		if(button != null){
			button.onDraw(canvas, paint);
		}
	}
}
