/*
 * Carries the reward granted when an achievement completes: gold, points, an optional skill coded
 * by isAwardSkill, a gift list, and awardWay, which selects direct grant or calculation.
 * setSkillUrl loads the skill icon from ResourceManager under this object's hashCode, while
 * setBitmap only stores a reference.
 */
package com.quamerex.dragon.bean;

import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

import java.util.Vector;

/** 成就完成后的奖励 **/
public class AchievementAward {

	/** 成就名称 **/
	private String achievementName;
	/** 奖励金币 **/
	private short gold;
	/** 奖励积分 **/
	private short point;
	/** 是否奖励技能 (0:表示不奖励,1:龙气奖励,2:群殴,3:自由行动) **/
	private byte isAwardSkill;
	/** 技能编号 **/
	private String skillCode;
	/** 技能名称 **/
	private String skillName;
	/** 获取方式(0:直接获取,1:根据条件计算) **/
	private byte awardWay;
	/**
	 * Icon address; setting it through setSkillUrl also fills bitmap.
	 */
	private String skillUrl;
	/**
	 * Null until setSkillUrl or setBitmap has been called.
	 */
	private IBitmap bitmap;
	/** 战礼包 **/
	private Vector<TaskLoseGoods> loseGoodsList;

	public String getAchievementName() {
		return achievementName;
	}

	public void setAchievementName(String achievementName) {
		this.achievementName = achievementName;
	}

	/** 奖励金币 **/
	public short getGold() {
		return gold;
	}

	public void setGold(short gold) {
		this.gold = gold;
	}

	/** 奖励积分 **/
	public short getPoint() {
		return point;
	}

	public void setPoint(short point) {
		this.point = point;
	}

	/** 是否奖励技能 (0:表示不奖励,1:龙气奖励,2:群殴,3:自由行动) **/
	public byte getIsAwardSkill() {
		return isAwardSkill;
	}

	public void setIsAwardSkill(byte isAwardSkill) {
		this.isAwardSkill = isAwardSkill;
	}

	/** 技能编号 **/
	public String getSkillCode() {
		return skillCode;
	}

	public void setSkillCode(String skillCode) {
		this.skillCode = skillCode;
	}

	/** 技能名称 **/
	public String getSkillName() {
		return skillName;
	}

	public void setSkillName(String skillName) {
		this.skillName = skillName;
	}

	public String getSkillUrl() {
		return skillUrl;
	}

	public void setSkillUrl(String skillUrl) {
		this.skillUrl = skillUrl;
		// Loads on each call under the same hashCode key, replacing the previous reference.
		this.bitmap = ResourceManager.getInstance().getBitmap(skillUrl,
				hashCode());
	}

	/** 战礼包 **/
	public Vector<TaskLoseGoods> getLoseGoodsList() {
		return loseGoodsList;
	}

	/**
	 * Stores the caller's Vector itself, without copying; null is accepted.
	 */
	public void setLoseGoodsList(Vector<TaskLoseGoods> loseGoodsList) {
		this.loseGoodsList = loseGoodsList;
	}

	/** 获取方式(0:直接获取,1:根据条件计算) **/
	public byte getAwardWay() {
		return awardWay;
	}

	public void setAwardWay(byte awardWay) {
		this.awardWay = awardWay;
	}

	public IBitmap getBitmap() {
		return bitmap;
	}

	/**
	 * Stores the bitmap directly, without ResourceManager.
	 */
	public void setBitmap(IBitmap bitmap) {
		this.bitmap = bitmap;
	}

}
