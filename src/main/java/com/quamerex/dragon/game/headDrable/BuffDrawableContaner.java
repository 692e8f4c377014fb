/*
 * Builds a row of icons, one per buff on the role, and lays them out inside its own bounds. init
 * creates an empty XRect and then rebuilds the children from role.getBuffs(). setBound and
 * setPosition both call updatePosition after the base class moves, so the icons follow the
 * container. When the role type is 2 the icons run left to right from the left edge; otherwise
 * they run right to left from the right edge.
 */
package com.quamerex.dragon.game.headDrable;

import android.view.MotionEvent;

import cn.quamerex.ui.DrawableContainer;
import cn.quamerex.ui.DrawableInterface;
import cn.quamerex.ui.button.XButton;
import cn.quamerex.ui.button.XButtonListener;
import cn.hy.resource.XRect;

import com.quamerex.dragon.bean.Buff;
import com.quamerex.dragon.bean.Role;
import com.quamerex.dragon.game.battle.BuffForBattle;

import java.util.Vector;

/**
 * Buff图标栏目
 */
public class BuffDrawableContaner extends DrawableContainer implements XButtonListener{
	/**
	 * Slot width in pixels used for spacing; each icon step is this plus the 7-pixel gap.
	 */
	public final static byte DEFAULT_WIDTH = 37;
	public final static byte DEFAULT_HEIGHT = 40;
	private Role role;
	private Vector<BuffForBattle> Buff;
	
	public BuffDrawableContaner(Role role){
		this.role = role;
		init();
	}
	
	@Override
	public void init() {
		rect = new XRect();
		initSkillDrable();
	}
	
	/**
	 * 初始化技能图标
	 */
	private void initSkillDrable(){
		// Re-reads the role's buff list and clears the old children before adding, so calling this
		// again does not duplicate icons; a null or empty list leaves no children.
		Buff = role.getBuffs();
		removeAllChilds();
		if(Buff != null && Buff.size() > 0){
			for (int i = 0; i < Buff.size(); i++) {
				Buff skill = Buff.elementAt(i).getBuff();
				SkillDrawble skillDrawble = new SkillDrawble(skill, skill.getIcon().getRawBitmap(), null, this);
				addChild(skillDrawble);
			}
		}
	}
	/**
	 * 更改位置
	 */
	public void updatePosition(){
		// Layout is skipped when the buff list read at init was null or empty.
		if(Buff != null && Buff.size() > 0){
			int gap = 7;
			int y = getY();
			// Example on the right-aligned side with x=0 and width=200: icon 0 goes to 200-37=163,
			// icon 1 to 200-44-37=119.
			for (int i=0;i<childs.size();i++) {
				DrawableInterface child = childs.elementAt(i);
				if(role.getType()==2){
					child.setPosition(getX()+i*(DEFAULT_WIDTH+gap),y);
				}else{
					child.setPosition(getX()+getWidth()-i*(DEFAULT_WIDTH+gap)-DEFAULT_WIDTH,y);
				}
			}
		}
	}
	
	@Override
	public void setBound(int x, int y, int width, int height) {
		super.setBound(x, y, width, height);
		updatePosition();
	}
	
	@Override
	public void setPosition(int x, int y) {
		super.setPosition(x, y);
		updatePosition();
	}
	
	@Override
	public boolean onTouchChilds(MotionEvent event, int x, int y) {
		if(event.getAction() == MotionEvent.ACTION_UP){
			// A release on any icon is consumed by returning true, with no further action; every
			// other event is reported unhandled.
			int idx = getClickedChildIdx(x, y);
			if(idx != -1){
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void onPressed(XButton button) {
	}
}
