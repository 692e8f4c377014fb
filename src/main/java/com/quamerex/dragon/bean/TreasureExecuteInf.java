/*
 * Collects the state of one treasure box being opened: its section and order, step progress,
 * rewards, energy cost and time-limit details. It lives in one shared instance from getInstance,
 * and clear returns most fields to zero or null between boxes.
 */
package com.quamerex.dragon.bean;

import java.util.Vector;

public class TreasureExecuteInf {

	/**
	 * Shared by every caller; it is created on the first getInstance call and kept after that.
	 */
	private static TreasureExecuteInf instance;

	/** 宝盒所属章节 */
	private short section;
	/** 宝盒顺序 */
	private short order;
	/** 当前步骤 */
	private short completeStep;
	/** 总步骤 */
	private short totalStep;
	/** 获得的经验 */
	private short experience;
	/** 获得的金币 */
	private short gold;
	/** 获得的物品 */
	private Vector<TaskAwardGoods> acquireGoods;
	/** 消耗的物品 */
	private Vector<TaskCollectionGoods> collectionGoods;
	/** 消耗的能量 */
	private short energy;
	/** 事件的类型*/
	private byte envent;
	/** 是否是限时宝箱 0-1 */
	private byte isLimite;
	/** 限时事件code*/
	private String limiteCode;
	/** 限时事件ID*/
	private long limiteId;
	/** 是否可以补充能量开宝箱 1是 0 否*/
	private byte isComplement;

	/**
	 * Lazily creates the instance, so the first caller gets a fresh object with all fields at zero
	 * or null.
	 */
	public static TreasureExecuteInf getInstance() {
		if (instance == null) {
			instance = new TreasureExecuteInf();
		}
		return instance;
	}

	/**
	 * Resets every field except isComplement, which keeps its last value until setIsComplement is
	 * called again.
	 */
	public void clear() {
		section = 0;
		order = 0;
		isLimite = 0;
		limiteCode = null;
		limiteId = 0;
		experience = 0;
		gold = 0;
		energy = 0;
		completeStep = 0;
		totalStep = 0;
		acquireGoods = null;
		collectionGoods = null;
		envent = 0;
	}
	
	public String getLimiteCode() {
		return limiteCode;
	}

	public void setLimiteCode(String limiteCode) {
		this.limiteCode = limiteCode;
	}

	public long getLimiteId() {
		return limiteId;
	}

	public void setLimiteId(long limiteId) {
		this.limiteId = limiteId;
	}

	public short getSection() {
		return section;
	}

	public void setSection(short section) {
		this.section = section;
	}

	public short getOrder() {
		return order;
	}

	public void setOrder(short order) {
		this.order = order;
	}

	public short getExperience() {
		return experience;
	}

	public void setExperience(short experience) {
		this.experience = experience;
	}

	public short getGold() {
		return gold;
	}

	public void setGold(short gold) {
		this.gold = gold;
	}

	public short getEnergy() {
		return energy;
	}

	public void setEnergy(short energy) {
		this.energy = energy;
	}

	public short getCompleteStep() {
		return completeStep;
	}

	public void setCompleteStep(short completeStep) {
		this.completeStep = completeStep;
	}

	public short getTotalStep() {
		return totalStep;
	}

	public void setTotalStep(short totalStep) {
		this.totalStep = totalStep;
	}

	public Vector<TaskAwardGoods> getAcquireGoods() {
		return acquireGoods;
	}

	public void setAcquireGoods(Vector<TaskAwardGoods> acquireGoods) {
		this.acquireGoods = acquireGoods;
	}

	public Vector<TaskCollectionGoods> getCollectionGoods() {
		return collectionGoods;
	}

	public void setCollectionGoods(Vector<TaskCollectionGoods> collectionGoods) {
		this.collectionGoods = collectionGoods;
	}

	/**
	 * Stored as a byte flag, unlike the string event codes used by the task beans.
	 */
	public byte getEnvent() {
		return envent;
	}

	public void setEnvent(byte envent) {
		this.envent = envent;
	}


	/**
	 * Read as 0 or 1; the setter stores any byte without checking.
	 */
	public byte getIsLimite() {
		return isLimite;
	}

	public void setIsLimite(byte isLimite) {
		this.isLimite = isLimite;
	}

	public byte getIsComplement() {
		return isComplement;
	}

	public void setIsComplement(byte isComplement) {
		this.isComplement = isComplement;
	}

}
