/*
 * Counts a role's consecutive hits, keeping the current and the highest count, and maps the
 * current count onto levels at the thresholds 5, 10, 15 and 20.
 */
package com.quamerex.dragon.game.battle;

import com.quamerex.dragon.bean.Role;

/**
 * 
 * 连击类
 */
public class Combo {

	/** 当前连击数 */
	private int curCombo;
	/** 最大连击数 */
	private int maxCombo;
	/** 目前角色连击等级 */
	private byte comboLevel;

	/** 角色连击等级 */
	public static final byte COMBO_LEVEL_1 = 5;
	public static final byte COMBO_LEVEL_2 = 10;
	public static final byte COMBO_LEVEL_3 = 15;
	public static final byte COMBO_LEVEL_4 = 20;

	private Role role;
	
	public Combo (Role role){
		this.role = role;
	}
	public void addCombo(){
		curCombo++;
		// maxCombo only grows here; lowering curCombo through setCurCombo leaves it unchanged.
		if(curCombo>maxCombo){
			setMaxCombo(curCombo);
		}
	}
	
	public Role getRole() {
		return role;
	}
	public void setRole(Role role) {
		this.role = role;
	}
	public int getCurCombo() {
		return curCombo;
	}
	public void setCurCombo(int curCombo) {
		this.curCombo = curCombo;
	}
	public int getMaxCombo() {
		return maxCombo;
	}
	public void setMaxCombo(int maxCombo) {
		this.maxCombo = maxCombo;
	}

	/**
	 * 检查是否可以触发QTE技能(目前连击数不小于5)
	 */
	public boolean isTriggerQTE(){
		if(getCurCombo()>=COMBO_LEVEL_1)
			return true;
		else
			return false;
	}
	
	/**
	 * 计算判断角色即时连击等级
	 */
	public byte getComboLevel(){
		// Picks the highest threshold not above curCombo, so 17 gives 15. Below 5 no branch runs
		// and the stored level stays: after 12 hits and a reset to 0, this still returns 10 until
		// setComboLevel changes it.
		int curCombo = getCurCombo();
		if(curCombo>= COMBO_LEVEL_4){
			comboLevel = COMBO_LEVEL_4;
		}else if(curCombo>=COMBO_LEVEL_3){
			comboLevel = COMBO_LEVEL_3;
		}else if(curCombo>=COMBO_LEVEL_2){
			comboLevel = COMBO_LEVEL_2;
		}else if(curCombo>=COMBO_LEVEL_1){
			comboLevel = COMBO_LEVEL_1;
		}
		return comboLevel;
	}
	public void setComboLevel(byte comboLevel){
		this.comboLevel = comboLevel;
	}
}
