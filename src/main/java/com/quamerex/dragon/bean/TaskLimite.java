/*
 * Holds the condition of a time-limited task as an event code and a numeric detail, with no logic
 * of its own.
 */
package com.quamerex.dragon.bean;

/**
 * 限时任务限制条件
 */
public class TaskLimite {

	/** 任务限制的事件类型 6/11/18/21（6=打死怪物  11=采集  18=参加的活动 21=经验副本） */
	private String eventCode;
	/** 事件类型细节 11（采集100(怪将ID)）  6/18/21（）*/
	private int eventDetail;

	public String getEventCode() {
		return eventCode;
	}

	public void setEventCode(String eventCode) {
		this.eventCode = eventCode;
	}

	/**
	 * An int that reads as 0 until it is set.
	 */
	public int getEventDetail() {
		return eventDetail;
	}

	public void setEventDetail(int eventDetail) {
		this.eventDetail = eventDetail;
	}

	
}
