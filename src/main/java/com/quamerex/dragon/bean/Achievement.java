/*
 * Describes one achievement: its requirement, detail text, gold and point rewards, an optional
 * skill reward coded by isRewardSkill, and a gift list of TaskLoseGoods. setSkillUrl loads the
 * skill icon from ResourceManager under this object's hashCode. release frees whatever is held
 * under that key. setBitmap only stores a reference and registers nothing.
 */
package com.quamerex.dragon.bean;

import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

import java.util.Vector;

/** 成就系统 **/
public class Achievement {
	/** 成就名称 **/
	private String achievementName;
	/** 成就条件(数值必填) **/
	private short achievementProgress;
	/** 成就细节 **/
	private String achievementDetail;
	/** 奖励金币 **/
	private short achievementGold;
	/** 奖励积分 **/
	private short achievementPoint; 
	/** 技能是否奖励:(0:表示不奖励,1:龙气奖励,2:群殴,3:自由行动) **/
	private byte isRewardSkill;
	/** 技能编号 **/
	private String skillCode;
	/** 技能名称 **/
	private String skillName;
	/**
	 * Address of the skill icon; setting it through setSkillUrl also loads bitmap.
	 */
	private String skillUrl;
	/**
	 * Null until setSkillUrl or setBitmap is called.
	 */
	private IBitmap bitmap;
	/** 礼包 **/
	private Vector<TaskLoseGoods> loseGoodsList;
	private String achievementCode;

	/** 成就编号 **/
	public String getAchievementCode() {
		return achievementCode;
	}

	public void setAchievementCode(String achievementCode) {
		this.achievementCode = achievementCode;
	}

	/** 成就名称 **/
	public String getAchievementName() {
		return achievementName;
	}

	public void setAchievementName(String achievementName) {
		this.achievementName = achievementName;
	}

	/** 成就条件(数值必填) **/
	public short getAchievementProgress() {
		return achievementProgress;
	}

	public void setAchievementProgress(short achievementProgress) {
		this.achievementProgress = achievementProgress;
	}

	/** 成就细节 **/
	public String getAchievementDetail() {
		return achievementDetail;
	}

	public void setAchievementDetail(String achievementDetail) {
		this.achievementDetail = achievementDetail;
	}

	/** 奖励金币 **/
	public short getAchievementGold() {
		return achievementGold;
	}

	public void setAchievementGold(short achievementGold) {
		this.achievementGold = achievementGold;
	}

	/** 奖励积分 **/
	public short getAchievementPoint() {
		return achievementPoint;
	}

	public void setAchievementPoint(short achievementPoint) {
		this.achievementPoint = achievementPoint;
	}

	/** 技能是否奖励:(0:表示不奖励,1:龙气奖励,2:群殴,3:自由行动) **/
	public byte getIsRewardSkill() {
		return isRewardSkill;
	}

	public void setIsRewardSkill(byte isRewardSkill) {
		this.isRewardSkill = isRewardSkill;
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
		// Each call loads again under the same key and replaces the reference held in bitmap.
		this.bitmap = ResourceManager.getInstance().getBitmap(skillUrl,
				hashCode());
	}

	public IBitmap getBitmap() {
		return bitmap;
	}

	/**
	 * Bypasses ResourceManager, so release frees a bitmap set here only if it was registered under
	 * this object's hashCode.
	 */
	public void setBitmap(IBitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** 礼包 **/
	public Vector<TaskLoseGoods> getLoseGoodsList() {
		return loseGoodsList;
	}

	/**
	 * Keeps the given Vector itself, so later changes by the caller show through getLoseGoodsList;
	 * null is accepted.
	 */
	public void setLoseGoodsList(Vector<TaskLoseGoods> loseGoodsList) {
		this.loseGoodsList = loseGoodsList;
	}

	/**
	 * Does not null bitmap, so getBitmap still returns the old reference after release.
	 */
	public void release() {
		ResourceManager.getInstance().releaseResource(hashCode());
	}
}
