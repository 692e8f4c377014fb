/*
 * Battle-menu skill bar. It builds one SkillDrawble per skill of the role, lays them in a row near
 * the bottom-right of the screen, switches every button's usable state at once, and draws them
 * only while shown. All buttons share one translucent white pressed bitmap that the bar owns and
 * recycles on destroy. init must create that bitmap before building the buttons, and must build
 * the buttons before positioning them.
 */
package com.quamerex.dragon.game.headDrable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import cn.quamerex.ui.DrawableContainer;
import cn.quamerex.ui.DrawableInterface;
import cn.quamerex.ui.button.XButtonListener;
import cn.hy.resource.XRect;
import cn.hy.resource.constant.ResConstant;

import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.Role;
import com.quamerex.dragon.bean.Skill;

import java.util.Vector;

/**
 * 战斗菜单技能栏
 *
 */
public class SkillsDrawbleContaner extends DrawableContainer {


	/**
	 *  默认的技能高度
	 */
	public static final byte DEFAULT_HEIGHT = 48;
	
	/**
	 * 默认的技能宽度
	 */
	public static final byte DEFAULT_WIDTH = 47;
	
	/**
	 * 数据
	 */
	private Role role;
	
	/**
	 * Handed to every skill button, so one listener receives clicks from all skills.
	 */
	private XButtonListener listener;
	
	/**
	 * The role's skill list as read during the last init; updatePosition uses its size.
	 */
	private Vector<Skill> skills;
	
	/**
	 * 按下的图片
	 */
	private Bitmap pressed;
	
	/**
	 * @param role 人物数据
	 * @param listener 技能按钮的监听器
	 */
	public SkillsDrawbleContaner(Role role,XButtonListener listener){
		this.listener = listener;
		this.role = role;
		init();
	}
	
	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		if(isShow()){
			super.onDraw(canvas, paint);
		}
	}
	
	@Override
	public void init() {
		rect = new XRect();
		// 初始化pressed
		pressed = Bitmap.createBitmap(DEFAULT_WIDTH, DEFAULT_HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(pressed);
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		// Opaque white at alpha 150 yields the semi-transparent highlight used as each button's
		// pressed image.
		paint.setAlpha(150);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(0,0,DEFAULT_WIDTH,DEFAULT_HEIGHT,paint);
		// Buttons are built here, before updatePosition, because positioning reads the first
		// child's height.
		initSkillDrable();
		updatePosition();
	}
	/**
	 * 初始化人物的技能
	 */
	private void initSkillDrable(){
		skills = role.getSkills();
		// Clears old buttons so that re-running init does not add duplicates.
		removeAllChilds();
		// With no skills there are no children, and updatePosition then does nothing.
		if(skills != null && skills.size() > 0){
			for (int i = 0; i < skills.size(); i++) {
				Skill buff = skills.elementAt(i);
				Skill s = buff;
				// Every button gets the same pressed bitmap instance, so recycling it in onDestroy
				// affects all of them.
				SkillDrawble sd = new SkillDrawble(s, s.getGuestureImg().getRawBitmap(),pressed,listener);
				addChild(sd);
			}
		}
	}
	
	/**
	 * @param isUseable
	 */
	public void setUseable(boolean isUseable){
		// State 1 marks a skill usable; state 0 makes SkillDrawble draw its dimmed overlay.
		int newState = 0;
		if(isUseable){
			newState = 1;
		}
		for (int i = 0; i < childs.size(); i++) {
			// The cast holds for the children built in initSkillDrable, which are all
			// SkillDrawble.
			SkillDrawble sd = (SkillDrawble) childs.elementAt(i);
			sd.setState(newState);
		}
	}
	
	/**
	 * 更新位置
	 */
	public void updatePosition(){
		if(skills != null && skills.size()>0){
			int gap = ResConstant.resourceConfig.getAdaptValue(18);
			// The row width is count × (47 + gap), added to the current x. With screen width 800,
			// 3 skills and gap 18: 800 − 3×65 = 605.
			int newX = getX() + App.screenWidth - skills.size() * (DEFAULT_WIDTH + gap);
			// Places the row one button height plus an adapted 35 above the bottom. On a 480-high
			// screen with a 48-high first button: 480 − 35 − 48 = 397.
			int newY = getY() + App.screenHeight - ResConstant.resourceConfig.getAdaptValue(35) - childs.elementAt(0).getHeight() ;
			setPosition(newX,newY);
			for (int i = childs.size() - 1; i >= 0; i--) {
				DrawableInterface child = childs.elementAt(i);
				// Button i sits at x + 65·i when the gap is 18: 605, 670, 735. The last ends at
				// 782, which leaves one gap of margin at the right edge.
				child.setPosition(getX() + (DEFAULT_WIDTH + gap )*i, getY());
			}
		}
	}
	
	@Override
	public boolean onTouch(MotionEvent event, int type, int status) {
		return super.onTouch(event, type, status);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Nulling after recycle means a second onDestroy does not recycle the bitmap again.
		if(pressed != null ){
			pressed.recycle();
			pressed = null;
		}
	}

	private int y;
}
