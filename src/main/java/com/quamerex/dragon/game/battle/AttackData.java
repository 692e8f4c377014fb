/*
 * Holds one attack decision as built by AI.getAttack: which side attacks, the attack type, an
 * optional skill, the hit count and a combo level.
 */
package com.quamerex.dragon.game.battle;

/**
 * 攻击数据，分别为攻击类型，技能类型等带攻击数据。
 *
 */
public class AttackData {
	public AttackData(BattleFormula.BattleRoleType type,AI.AttackType attackType,SkillForBattle skill){
		setType(attackType);
		setSkill(skill);
		setRoleType(type);
		// Every instance starts with one hit. In AI.getAttack only the normal attack overwrites
		// this with a random count, and comboLevel stays 0 until setComboLevel is called.
		setAttackNum(1);
	}
	/**
	 * 如果为COMBO，才给level数值，
	 * 不然就为零
	 */
	private int comboLevel;
	
	public int getComboLevel() {
		return comboLevel;
	}
	public void setComboLevel(int comboLevel) {
		this.comboLevel = comboLevel;
	}

	private BattleFormula.BattleRoleType roleType;
	public BattleFormula.BattleRoleType getRoleType() {
		return roleType;
	}
	public void setRoleType(BattleFormula.BattleRoleType roleType) {
		this.roleType = roleType;
	}

	/**
	 * 根据不同的攻击类型，执行不同的逻辑。
	 */
	private AI.AttackType type;
	/**
	 * type，数据类型。
	 * 包括QTE，combo，普通攻击，技能攻击等。
	 * 根据 attackType 不同，采取不同的方案。
	 */
	public AI.AttackType getType() {
		return type;
	}
	public void setType(AI.AttackType type) {
		this.type = type;
	}


	private SkillForBattle skill;
	/**
	 * 如果是技能攻击的话，那么必须存在SkillForBattle。
	 */
	public SkillForBattle getSkill() {
		return skill;
	}
	public void setSkill(SkillForBattle skill) {
		this.skill = skill;
	}
	/**
	 * 攻击次数，如果没有，那么默认为一次。
	 */
	private int attackNum;

	public int getAttackNum() {
		return attackNum;
	}
	public void setAttackNum(int attackNum) {
		this.attackNum = attackNum;
	}
	
	
}
