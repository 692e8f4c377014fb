/*
 * Adds a bag count to the award goods fields, for an item a task takes away.
 */
package com.quamerex.dragon.bean;

/**
 * 任务交出的物品
 */
public class TaskLoseGoods extends TaskAwardGoods {

	/** 背包中的数量 */
	private short inBagCount;

	public void setInBagCount(short inBagCount) {
		this.inBagCount = inBagCount;
	}

}
