/*
 * Data for one expedition map area, or stage: id, code, name, type, open state, level range, star
 * rating, difficulty and battle id. It implements Serializable, and every field is a primitive or
 * a String, so the whole object can be written with Java serialization.
 */
package com.quamerex.dragon.bean;

import java.io.Serializable;

/**
 * <p>CrusageMapArea</p>
 * <p>远征地图区域（关卡）数据模型</p>
 */
public class CrusageMapArea implements Serializable{
	private long areaId;
	private String areaCode;
	private String areaName;
	// 关卡类型：0普通，1BOSS
	private byte areaType;
	// 开启状态：0未开启，1开启，2开启但主线未完成，3开启但支线未完成
	private byte isOpen;
	/**
	 * minLevel and maxLevel are kept as given; nothing here checks that min is not above max.
	 */
	private short minLevel;
	private short maxLevel;
	// 星级
	private byte rate;
	// 难度：0普通，1英雄
	private byte areaDifficulty;
	/**
	 * The id of the battle tied to this area, stored as given.
	 */
	private long battleID;

	public long getAreaId() {
		return areaId;
	}

	public void setAreaId(long areaId) {
		this.areaId = areaId;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public byte getAreaType() {
		return areaType;
	}

	public void setAreaType(byte areaType) {
		this.areaType = areaType;
	}

	public byte getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(byte isOpen) {
		this.isOpen = isOpen;
	}

	public short getMinLevel() {
		return minLevel;
	}

	public void setMinLevel(short minLevel) {
		this.minLevel = minLevel;
	}

	public short getMaxLevel() {
		return maxLevel;
	}

	public void setMaxLevel(short maxLevel) {
		this.maxLevel = maxLevel;
	}

	public byte getRate() {
		return rate;
	}

	public void setRate(byte rate) {
		this.rate = rate;
	}

	public byte getAreaDifficulty() {
		return areaDifficulty;
	}

	public void setAreaDifficulty(byte areaDifficulty) {
		this.areaDifficulty = areaDifficulty;
	}

	public long getBattleID() {
		return battleID;
	}

	public void setBattleID(long battleID) {
		this.battleID = battleID;
	}

}
