/*
 * Groups a role's HP and MP widgets as children and draws the role's head image in a screen
 * corner. For role type 2 everything is anchored to the bottom-left. Otherwise everything is
 * anchored to the top-right, with x offsets measured from the right edge using each widget's own
 * width. Only release events are passed on to the children.
 */
package com.quamerex.dragon.game.headDrable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.quamerex.ui.DrawableContainer;
import cn.hy.resource.constant.ResConstant;

import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.Role;
import com.quamerex.dragon.game.battle.HPDrawableNew;
import com.quamerex.dragon.game.battle.MpDrawableNew;

/**
 * 头像类
 */
public class RoleHead extends DrawableContainer {

	private Role role;
	private MercenaryHead mercenaryHead;
	private HPDrawableNew hpDrawable;
	private MpDrawableNew mpDrawable;
	private BuffDrawableContaner buffDrawableContaner;

	public RoleHead(Role role) {
		this.role = role;
		init();
	}

	@Override
	public void init() {
		initPosition();
	}

	
	/**
	 * Offsets pass through getAdaptValue so they scale with the screen. HP uses 72 and MP uses 68
	 * horizontally, and MP sits 26 adapted units from its edge while HP sits 5 pixels from it.
	 */
	private void initPosition(){
		hpDrawable=new HPDrawableNew(role);
		addChild(hpDrawable);
		
		mpDrawable=new MpDrawableNew(role);
		addChild(mpDrawable);
		
		if(role.getType()==2){
			hpDrawable.setPosition(ResConstant.resourceConfig.getAdaptValue(72), App.screenHeight-hpDrawable.getHeight()-5);
			mpDrawable.setPosition(ResConstant.resourceConfig.getAdaptValue(68), App.screenHeight-mpDrawable.getHeight()-ResConstant.resourceConfig.getAdaptValue(26));
		}else{
			// Example: with screen width 800, HP width 200 and getAdaptValue(72) returning 72, x =
			// 800-200-72 = 528.
			hpDrawable.setPosition(App.screenWidth-hpDrawable.getWidth()-ResConstant.resourceConfig.getAdaptValue(72), 5);
			mpDrawable.setPosition(App.screenWidth-mpDrawable.getWidth()-ResConstant.resourceConfig.getAdaptValue(68), ResConstant.resourceConfig.getAdaptValue(26));
		}
	}
	
	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		// The head image is drawn after super.onDraw, so it lands over whatever the base class
		// draws.
		super.onDraw(canvas, paint);
		if (role.getType() != 2) {
			role.getHeadImg().draw(canvas, App.screenWidth-role.getHeadImg().getWidth(), 0, paint);
		}else{
			role.getHeadImg().draw(canvas, 0, App.screenHeight-role.getHeadImg().getHeight(), paint);
		}
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onKey(int keyCode, KeyEvent keyEvent) {
		return false;
	}

	@Override
	public boolean onTouch(MotionEvent event, int x, int y) {
		// Only ACTION_UP reaches the children; down and move events are reported unhandled.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			return super.onTouch(event, x, y);
		}

		return false;
	}

	@Override
	public void onUpdate() {
	}

}
