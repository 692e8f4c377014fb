/*
 * Holds the reward of one finished task: experience, gold, the goods gained and the goods used up.
 * Only one instance exists, reached through getInstances, so every caller reads and writes the
 * same values. The fields have no reset, so a value set for one award stays until a later setter
 * overwrites it.
 */
package com.quamerex.dragon.bean;

import java.io.Serializable;
import java.util.Vector;

/**
 * 任务奖励
 * @desc 用于保存任务完成后的奖励信息
 */
public class TaskAward implements Serializable{
	/** 任务序列 */
	private byte subTaskOrder;
	/** 获得的经验 */
	private short experience;
	/** 获得的金币 */
	private short gold;
	/** 获得的物品 */
	private Vector<TaskAwardGoods> acquireGoods;
	/** 消耗的物品 */
	private Vector<TaskCollectionGoods> collectionGoods;
	
	/**
	 * The single shared instance; it is static, so it is not part of the serialized state of an
	 * object.
	 */
	private static TaskAward taskAward;
	
	private TaskAward () {
		
	}
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static TaskAward getInstances(){
		if(taskAward==null){
			taskAward = new TaskAward();
		}
		return taskAward;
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

	public byte getSubTaskOrder() {
		return subTaskOrder;
	}

	public void setSubTaskOrder(byte subTaskOrder) {
		this.subTaskOrder = subTaskOrder;
	}
	
}
