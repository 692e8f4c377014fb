/*
 * Holds one expedition task as the client shows it: its id, name, level bounds, description,
 * silver and experience rewards, and the targets whose progress each CrusageTaskTargetBean tracks.
 * Values only come in through the setters; nothing is computed here.
 */
package com.quamerex.dragon.bean;

import java.util.ArrayList;

/**
 * <p>
 * CrusageBean
 * </p>
 * <p>
 * 远征任务数据模型
 * </p>
 */
public class CrusageTaskBean {
	// 任务id
	private long taskId;
	// 任务名称
	private String taskName;
	// 最低默认等级
	private short taskMinLvevl;
	// 最高等级
	private short taskMaxLvevl;
	// 任务描述
	private String taskDetail;
	// 任务目标
	private ArrayList<CrusageTaskTargetBean> tasks = new ArrayList<CrusageTaskTargetBean>();
	// 奖励银币
	private int taskGold;
	// 奖励经验
	private int taskExp;

	public long getTaskId() {
		return taskId;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public short getTaskMinLvevl() {
		return taskMinLvevl;
	}

	/**
	 * No check keeps the minimum level at or below the maximum.
	 */
	public void setTaskMinLvevl(short taskMinLvevl) {
		this.taskMinLvevl = taskMinLvevl;
	}

	public short getTaskMaxLvevl() {
		return taskMaxLvevl;
	}

	public void setTaskMaxLvevl(short taskMaxLvevl) {
		this.taskMaxLvevl = taskMaxLvevl;
	}

	public String getTaskDetail() {
		return taskDetail;
	}

	public void setTaskDetail(String taskDetail) {
		this.taskDetail = taskDetail;
	}

	/**
	 * Returns the live list, so adding to it changes this task. The list starts empty, but after
	 * setTasks(null) this returns null.
	 */
	public ArrayList<CrusageTaskTargetBean> getTasks() {
		return tasks;
	}

	public void setTasks(ArrayList<CrusageTaskTargetBean> tasks) {
		this.tasks = tasks;
	}

	public int getTaskGold() {
		return taskGold;
	}

	public void setTaskGold(int taskGold) {
		this.taskGold = taskGold;
	}

	public int getTaskExp() {
		return taskExp;
	}

	public void setTaskExp(int taskExp) {
		this.taskExp = taskExp;
	}

}
