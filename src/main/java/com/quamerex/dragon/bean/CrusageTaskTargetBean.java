/*
 * Holds one expedition objective: its name, how many are required and how many are done, all as
 * shorts. Progress such as 3 of 5 is read by comparing achieveCount with allCount, which nothing
 * here keeps in order.
 */
package com.quamerex.dragon.bean;

import java.io.Serializable;

/**
 * <p>CrusageTaskTargetBean</p>
 * <p>远征任务目标数据模型</p>
 */
public class CrusageTaskTargetBean implements Serializable{
	// 目标任务名
	private String target;
	// 任务总数
	private short allCount;
	// 完成数
	private short achieveCount;


	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public short getAllCount() {
		return allCount;
	}

	public void setAllCount(short allCount) {
		this.allCount = allCount;
	}

	public short getAchieveCount() {
		return achieveCount;
	}

	public void setAchieveCount(short achieveCount) {
		this.achieveCount = achieveCount;
	}

}
