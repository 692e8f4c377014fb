/*
 * Adds a goods code to the task award goods fields, for an item a task collects or uses up.
 */
package com.quamerex.dragon.bean;

/**
 * 任务收集（消耗）的物品
 */
public class TaskCollectionGoods extends TaskAwardGoods {

	/** 物品Code */
	private String goodsCode;

	public String getGoodsCode() {
		return goodsCode;
	}
	public void setGoodsCode(String goodsCode) {
		this.goodsCode = goodsCode;
	}

}
