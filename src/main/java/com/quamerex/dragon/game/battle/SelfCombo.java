/*
 * Shows the combo count of a role as image digits followed by a combo label. The Combo built from
 * the role holds the count, and getCombo exposes it to the code that updates it. Counts from 1 to
 * 5 use the small digit and label set; higher counts use the big set. Nothing is drawn at zero or
 * while hidden.
 */
package com.quamerex.dragon.game.battle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.quamerex.ui.AbstractDrawable;
import cn.quamerex.ui.util.ImageNum;
import cn.hy.resource.Identity;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;
import cn.hy.resource.constant.ResConstant;

import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.Role;

public class SelfCombo extends AbstractDrawable {

	private ImageNum imageNumBig;
	private ImageNum imageNumSmall;
	private IBitmap comboTextBig;
	private IBitmap comboTextSmall;

	private Combo combo;

	public SelfCombo(Role role) {
		combo = new Combo(role);
		init();
	}

	@Override
	public void init() {
		imageNumBig = new ImageNum("/swf/dacombo_shuzi.swf");
		imageNumSmall = new ImageNum("/swf/xiaocombo_shuzi.swf");
		PointF scalling = new PointF(0.8F, 0.8F);
		float s = 0.8F;
		if (comboTextBig == null) {
			Identity identity = new Identity(0, "/swf/dacombo.swf",
					1);
			comboTextBig = ResourceManager.getInstance().getBitmap(identity,
					hashCode());
			
			// 只在首次加载时缩放
			if(comboTextBig.getUseCount() == 1){
				comboTextBig.resize(s, s);
			}

		}

		if (comboTextSmall == null) {
			Identity identity = new Identity(0, "/swf/xiaocombo.swf",
					1);
			comboTextSmall = ResourceManager.getInstance().getBitmap(identity,
					hashCode());
			
			// Same first-user rule for the small label.
			if(comboTextSmall.getUseCount() == 1){
				comboTextSmall.resize(s, s);
			}
		}
		// Anchored 340 adapted units left of the right screen edge and 120 down; the bound is
		// sized by the big digit set.
		int x = App.screenWidth - ResConstant.resourceConfig.getAdaptValue(340);
		int y = ResConstant.resourceConfig.getAdaptValue(120);
		setBound(x, y, imageNumBig.getWidth(), imageNumBig.getHeight());

	}

	@Override
	public void setPosition(int x, int y) {
		// Both digit drawers follow this drawable's position, since each draws at its own stored
		// point.
		super.setPosition(x, y);
		imageNumBig.setPosition(getX(), getY());
		imageNumSmall.setPosition(getX(), getY());
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		// A count of zero draws nothing even while shown.
		if (isShow() && combo.getCurCombo() != 0) {

			// The threshold is exclusive: a combo of 5 uses the small set, and 6 switches to the
			// big set.
			if (combo.getCurCombo() > 5) {
				imageNumBig.setShowNum(combo.getCurCombo());
				imageNumBig.onDraw(canvas, paint);
				// The label sits 20 pixels right of the digits, and its top is y + digit height -
				// label height, which aligns its bottom with the digits.
				comboTextBig.draw(canvas, getX() + imageNumBig.getWidth() + 20,
						getY() + imageNumBig.getHeight()
								- comboTextBig.getHeight(), paint);
			} else {
				imageNumSmall.setShowNum(combo.getCurCombo());
				imageNumSmall.onDraw(canvas, paint);
				comboTextSmall.draw(canvas,
						getX() + imageNumSmall.getWidth() + 20, getY()
								+ imageNumSmall.getHeight()
								- comboTextSmall.getHeight(), paint);
			}
		}

	}

	@Override
	public boolean onKey(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onTouch(MotionEvent event, int eventType, int index) {
		return false;
	}

	@Override
	public void onUpdate() {

	}

	/**
	 * @return the combo
	 */
	public Combo getCombo() {
		return combo;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		imageNumBig.onDestroy();
		imageNumSmall.onDestroy();
		// Clearing the fields lets the null checks in init load the labels again if init is called
		// later.
		comboTextSmall = null;
		comboTextBig = null;
	}
}
