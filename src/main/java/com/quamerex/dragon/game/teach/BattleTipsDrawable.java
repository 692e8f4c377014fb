/*
 * Shows a two-line warning near the middle of the screen, with a skip button below it. Touches are
 * passed only to that button. The constructor gives the button the owning TeachBattlePage as its
 * listener, so pressing it reaches that page.
 */
package com.quamerex.dragon.game.teach;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.quamerex.ui.AbstractDrawable;
import cn.quamerex.ui.button.XButton;
import cn.quamerex.ui.util.Util;

import com.quamerex.dragon.app.App;

/**
 * 战斗提示：提醒玩家画面上的敌人中只有一个是真身
 */

public class BattleTipsDrawable extends AbstractDrawable{
	
	private XButton button;
	private String tips1 = "注意了！画面上三个敌人中只有一个是真的，";
	private String tips2 = "如果不小心打到了伊利德雷的分身，就糟糕了！";
	private Paint paint;

	public BattleTipsDrawable(TeachBattlePage teachBattlePage){
		button = BattleUITeachDrawable.creatSkipButton(hashCode(), teachBattlePage);
		paint = BattleUITeachDrawable.creatPaint();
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
		return button.onTouch(motionEvent, touchX, touchY);
	}

	@Override
	public void onUpdate() {
		
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		// The shared red bold paint from creatPaint replaces the caller's paint for every draw
		// call below, including the button's.
		paint = this.paint;
		// Both lines start at the x that centres the first line, so the second line is
		// left-aligned with it rather than centred. For example, a 1280-wide screen and a 600-wide
		// first line give x = 340. On a 720-high screen the first baseline is at 360.
		int x = ((App.screenWidth - Util.getStringWidth(paint, tips1)) >> 1);
		int y = (App.screenHeight >> 1);
		canvas.drawText(tips1, x, y, paint);
		
		canvas.drawText(tips2, x, y + paint.getTextSize() + 10, paint);
		
		button.onDraw(canvas, paint);
	}

}
