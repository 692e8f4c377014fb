/*
 * Holds the terms of an exchange task: which event type applies, which task it belongs to by
 * section and order, how much gold it costs, and which goods are given up and received. It is a
 * plain data holder whose getters and setters store and return values directly, with no checks and
 * no shared state.
 */
package com.quamerex.dragon.bean;

import java.util.Vector;

/**
 * 需要消耗的物品
 * 
 * @desc 任务需要消耗的物品
 */
public class TaskExchange {

	/** 事件类别 "19/20"（19=消耗金币   20=装备对换任务）*/
	private String eventCode;
	/** 任务的顺序 */
	private short taskOrder;
	/** 任务章节值 */
	private short taskSections;
	/** 需要消耗金币 */
	private int needGold;
	/** 交换的物品类型 */
	private String GoodsType;
	/**
	 * Package-private, not private, so other classes in this package can also reach the list
	 * directly without the getter.
	 */
	Vector<TaskLoseGoods> loseGoodsList;
	/**
	 * Holds the goods received in the exchange; it is null until set and, like loseGoodsList, is
	 * reachable from within the package.
	 */
	Vector<TaskAwardGoods> acquireGoodsList;

	public short getTaskSections() {
		return taskSections;
	}

	public void setTaskSections(short taskSections) {
		this.taskSections = taskSections;
	}

	public short getTaskOrder() {
		return taskOrder;
	}

	public void setTaskOrder(short taskOrder) {
		this.taskOrder = taskOrder;
	}

	public Vector<TaskLoseGoods> getLoseGoodsList() {
		return loseGoodsList;
	}

	public void setLoseGoodsList(Vector<TaskLoseGoods> loseGoodsList) {
		this.loseGoodsList = loseGoodsList;
	}

	public Vector<TaskAwardGoods> getAcquireGoodsList() {
		return acquireGoodsList;
	}

	public void setAcquireGoodsList(Vector<TaskAwardGoods> acquireGoodsList) {
		this.acquireGoodsList = acquireGoodsList;
	}

	public String getEventCode() {
		return eventCode;
	}

	public void setEventCode(String eventCode) {
		this.eventCode = eventCode;
	}

	public String getGoodsType() {
		return GoodsType;
	}

	/**
	 * Writes the capitalized field GoodsType; the parameter starts in lower case, so no this.
	 * prefix is needed.
	 */
	public void setGoodsType(String goodsType) {
		GoodsType = goodsType;
	}

	public int getNeedGold() {
		return needGold;
	}

	/**
	 * Stored as an int, so gold costs beyond the short range used by other gold fields still fit.
	 */
	public void setNeedGold(int needGold) {
		this.needGold = needGold;
	}
	

}
