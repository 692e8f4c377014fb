/*
 * Adds a gem id to the task award goods fields, plus a goods type that tells gold, experience and
 * items apart, for goods won from a chest.
 */
package com.quamerex.dragon.bean;

/**
 * 宝箱（宝石事件）获得的物品
 */
public class TaskGemGoods extends TaskAwardGoods {

	/** 宝石标识 */
	private long gemId;
	/** 物品类型："50"金币，"60"经验，其他为物品 */
	private String goodsType;

	public long getGemId() {
		return gemId;
	}
	public void setGemId(long gemId) {
		this.gemId = gemId;
	}
	public String getGoodsType() {
		return goodsType;
	}
	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}

}
