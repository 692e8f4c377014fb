/*
 * Carries what a round sends back: where the player returns to, whether a task was completed for
 * the first time, and the state of each task. Both this class and its nested Task are
 * Serializable. Java serialization therefore also needs the list object held in tasks and every
 * CrusageTaskTargetBean reached through targets to be serializable.
 */
package com.quamerex.dragon.bean;

import java.io.Serializable;
import java.util.List;

/**
 * <p>RoundRtnData</p>
 * <p>关卡返回的数据：返回地点及任务完成情况</p>
 */
public class RoundRtnData implements Serializable{
	// 返回地点：1原地，2二级地图，3一级地图
	private byte rtnPlace;
	// 是否首次完成任务
	private boolean firstTimeCompleteTask;
	/**
	 * One entry per task. No default list is created, so this stays null until setTasks is called.
	 */
	private List<RoundRtnData.Task> tasks;

	public byte getRtnPlace() {
		return rtnPlace;
	}

	public void setRtnPlace(byte rtnPlace) {
		this.rtnPlace = rtnPlace;
	}

	public boolean isFirstTimeCompleteTask() {
		return firstTimeCompleteTask;
	}

	public void setFirstTimeCompleteTask(boolean firstTimeCompleteTask) {
		this.firstTimeCompleteTask = firstTimeCompleteTask;
	}

	public List<RoundRtnData.Task> getTasks() {
		return tasks;
	}

	public void setTasks(List<RoundRtnData.Task> tasks) {
		this.tasks = tasks;
	}

	/**
	 * 任务完成情况：完成的带经验和金币，未完成的带目标列表
	 */
	public static class Task implements Serializable{
		// 1已完成
		private byte isCompleted;
		private String taskName;
		/**
		 * The class comment says unfinished tasks carry targets while finished ones carry exp and
		 * gold. Nothing in this class enforces that split.
		 */
		private List<CrusageTaskTargetBean> targets;
		private int exp;
		private int gold;

		public byte getIsCompleted() {
			return isCompleted;
		}

		public void setIsCompleted(byte isCompleted) {
			this.isCompleted = isCompleted;
		}

		public String getTaskName() {
			return taskName;
		}

		public void setTaskName(String taskName) {
			this.taskName = taskName;
		}

		public List<CrusageTaskTargetBean> getTargets() {
			return targets;
		}

		public void setTargets(List<CrusageTaskTargetBean> targets) {
			this.targets = targets;
		}

		public int getExp() {
			return exp;
		}

		public void setExp(int exp) {
			this.exp = exp;
		}

		public int getGold() {
			return gold;
		}

		public void setGold(int gold) {
			this.gold = gold;
		}
	}

}
