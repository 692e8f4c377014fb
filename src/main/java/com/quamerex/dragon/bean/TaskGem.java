/*
 * Holds the details of a gem event in one shared instance: how many gem goods, the event code and
 * detail, and the list of goods. Callers fill it through the setters and call clear to empty it
 * before the next use.
 */
package com.quamerex.dragon.bean;

import java.util.Vector;

public class TaskGem {

	/** 宝石物品的数量*/
	private short gemCount;
	/** 事件类型 */
	private String eventCode;
	/** 事件明细 pve 任务id*/
	private String eventDetail;
	private Vector<TaskGemGoods> gemGoods;
	/**
	 * The one shared instance, created on the first call to getInstance.
	 */
	private static TaskGem gem;
	
	private TaskGem(){
		
	}
	
	public static TaskGem getInstance(){
		if(gem==null){
			gem = new TaskGem();
		}
		return gem;
	}
	
	/**
	 * Resets every field to zero or null, so data from an earlier gem event cannot leak into the
	 * next one.
	 */
	public void clear(){
		gemCount = 0;
		gemGoods = null;
		eventDetail = null;
		eventCode = null;
	}
	
	public short getGemCount() {
		return gemCount;
	}

	public void setGemCount(short gemCount) {
		this.gemCount = gemCount;
	}

	public String getEventCode() {
		return eventCode;
	}

	public void setEventCode(String eventCode) {
		this.eventCode = eventCode;
	}

	public String getEventDetail() {
		return eventDetail;
	}

	public void setEventDetail(String eventDetail) {
		this.eventDetail = eventDetail;
	}

	public Vector<TaskGemGoods> getGemGoods() {
		return gemGoods;
	}

	public void setGemGoods(Vector<TaskGemGoods> gemGoods) {
		this.gemGoods = gemGoods;
	}

}
