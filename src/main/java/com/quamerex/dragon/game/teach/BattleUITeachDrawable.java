/*
 * Labels parts of the battle screen for the tutorial with an arrow image and text. One label
 * points at the enemy portrait area at the top right, one at the player's portrait area at the
 * bottom left, and one at the skip button at the bottom right. Its static factories
 * creatSkipButton and creatPaint are also used by the other tutorial drawables in this package, so
 * their skip buttons share one position and their text one style. The constructor stores the page
 * before calling init, because init passes that page to the skip button as its listener.
 */
package com.quamerex.dragon.game.teach;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.quamerex.ui.AbstractDrawable;
import cn.quamerex.ui.button.XButton;
import cn.quamerex.ui.button.XButtonListener;
import cn.quamerex.ui.util.Util;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;
import cn.hy.resource.constant.ResConstant;

import com.quamerex.dragon.app.App;

/**
 * 战斗界面UI元素添加讲解文字
 */

public class BattleUITeachDrawable extends AbstractDrawable{
	
	private String enemyTip = "敌方头像及血条";
	private String selfTip = "我方头像及血条";
	private String skipTip = "跳过本回合";
	
	private Paint paint;
	private XButton button;
	private IBitmap arrayImage;
	private TeachBattlePage battlePage;

	public BattleUITeachDrawable(TeachBattlePage battlePage){
		this.battlePage = battlePage;
		init();
	}
	
	/**
	 * The position comes from the button's own size. On a 1280x720 screen, a 100x50 button sits at
	 * (1160, 630): 20 pixels from the right edge and 40 from the bottom.
	 */
	public static XButton creatSkipButton(int hashCode , XButtonListener listener){
		IBitmap bt = ResourceManager.getInstance().getBitmap("/guideImg/before_game_guide_skip.swf", hashCode);
		XButton button = new XButton(null, bt, bt, 100, listener);
		button.setPosition(App.screenWidth - button.getWidth() - 20, App.screenHeight - button.getHeight() - 40);
		return button;
	}
	
	public static Paint creatPaint(){
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setFakeBoldText(true);
		p.setColor(0xffff0000);
		// The base size of 30 goes through getAdaptValue, so the resource configuration adapts it.
		p.setTextSize(ResConstant.resourceConfig.getAdaptValue(30));
		return p;
	}
	
	@Override
	public void init() {
		arrayImage = ResourceManager.getInstance().getBitmap("/guideImg/down_alt.png", hashCode());
		button = BattleUITeachDrawable.creatSkipButton(hashCode(), battlePage);
		paint = BattleUITeachDrawable.creatPaint();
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
		// The drawable's own paint replaces the caller's, so all three tips use the red bold text
		// paint.
		paint = this.paint;
		drawSkipButtonTip(canvas, paint);
		
		drawSelfTip(canvas, paint);
		
		drawEnemyTip(canvas, paint);
	}
	
	private void drawEnemyTip(Canvas canvas, Paint paint) {
		// The arrow is inset 10 pixels from the right edge. Its label is right-aligned to end at
		// the arrow's left edge, with its baseline 20 pixels below the arrow's bottom.
		int arrowX = App.screenWidth - (arrayImage.getWidth() + 10);
		int arrowY = 80;
		//绘制文字
		canvas.drawText(enemyTip, arrowX - Util.getStringWidth(paint, enemyTip), arrowY + arrayImage.getHeight() + 20, paint);
		
		//绘制箭头
		arrayImage.draw(canvas, arrowX, arrowY, paint, 131072, null, -1);
	}

	private void drawSelfTip(Canvas canvas, Paint paint) {
		int arrowX = 20;
		// The arrow sits at x 20 and 120 pixels above the bottom edge. The label's baseline is 20
		// pixels above the arrow's top.
		int arrowY = App.screenHeight - 120;
		//绘制文字
		canvas.drawText(selfTip, arrowX, arrowY - 20, paint);
		
		//绘制箭头
		arrayImage.draw(canvas, arrowX, arrowY, paint, 0, null, -1);
	}

	private void drawSkipButtonTip(Canvas canvas, Paint paint){
		//先绘制文字
		canvas.drawText(skipTip, button.getX() - Util.getStringWidth(paint, skipTip), button.getY() - arrayImage.getHeight() - 10, paint);
		
		//绘制箭头
		arrayImage.draw(canvas, button.getX(), button.getY() - arrayImage.getHeight() - 10, paint, 0, null, -1);
		
		// The skip button is drawn only from this method, so onDraw must keep calling
		// drawSkipButtonTip for the button to appear.
		button.onDraw(canvas, paint);
	}


}
