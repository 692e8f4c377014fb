/*
 * One row of the expedition task list: task id, title, whether the task can be given up, and a
 * state flag.
 */
package com.quamerex.dragon.bean;

/**
 * <p>CrusageTaskTitleBean</p>
 * <p>远征任务列表中的一行</p>
 */
public class CrusageTaskTitleBean {
	private long taskId;
	private String taskTitle;
	// 是否可放弃
	private boolean canGiveUp;
	/**
	 * This flag has a setter but no getter in this class.
	 */
	private boolean state;

	public long getTaskId() {
		return taskId;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}

	public String getTaskTitle() {
		return taskTitle;
	}

	public void setTaskTitle(String taskTitle) {
		this.taskTitle = taskTitle;
	}

	public boolean isCanGiveUp() {
		return canGiveUp;
	}

	public void setCanGiveUp(boolean canGiveUp) {
		this.canGiveUp = canGiveUp;
	}

	public void setState(boolean state) {
		this.state = state;
	}

}
