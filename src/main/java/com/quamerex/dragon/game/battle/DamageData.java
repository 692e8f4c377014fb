/*
 * Holds the result of one damage event: the acting side, the amount, a type mask, and an optional
 * buff set after construction.
 */
package com.quamerex.dragon.game.battle;

import com.quamerex.dragon.bean.Buff;

public class DamageData {

	public static final int DAMAGE_NONE = 0x0;
	
	/**
	 * Each flag is a separate bit, so several can be combined in type; for example, DAMAGE_HIT |
	 * DAMAGE_SKILL = 0x03. DAMAGE_ADD_HP at 0x100 does not fit in a byte, but the int type field
	 * holds it.
	 */
	public static final  short DAMAGE_HIT=0x01;//命中
	public static final  short DAMAGE_SKILL=0x02;//技能
	public static final  short DAMAGE_ATTACK=0x04;//攻击
	public static final  short DAMAGE_BUFF=0x10;//buff
	public static final  short DAMAGE_DODGE=0x08;//闪避 
	public static final  short DAMAGE_COMBO=0x40;//连击
	public static final  short DAMAGE_AOE=0x80;//AOE
	public static final  short DAMAGE_ADD_HP=0x100;//加血
	
	
	private BattleFormula.BattleRoleType battleRoleType;
	private int damage;
	private int type;
	private Buff buff;
	
	private int palsy;//麻痹
	

	
	public DamageData(BattleFormula.BattleRoleType battleRoleType,int damage,int type){
		this.battleRoleType=battleRoleType;
		this.type=type;
		this.damage=damage;
	}
	
	public int getType() {
		return type;
	}


	public void setType(int type) {
		this.type = type;
	}


	public int getDamage() {
		return damage;
	}

	public void setDamage(int damage) {
		this.damage = damage;
	}

	
	public BattleFormula.BattleRoleType getBattleRoleType() {
		return battleRoleType;
	}

	public void setBattleRoleType(BattleFormula.BattleRoleType battleRoleType) {
		this.battleRoleType = battleRoleType;
	}

	public Buff getBuff() {
		return buff;
	}
	public void setBuff(Buff buff) {
		this.buff = buff;
	}
	
	
}
