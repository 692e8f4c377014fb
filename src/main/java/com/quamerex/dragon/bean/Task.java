/*
 * Holds one task's data as plain fields with matching getters and setters, with no checks or logic
 * of its own. Its values are set one by one through the setters, and any field left unset reads
 * back as zero or null. The two goods lists are held by reference, so a list handed in or read
 * back is the same Vector that the task keeps.
 */
package com.quamerex.dragon.bean;

import java.util.Vector;

public class Task {
	private short taskSections; 		/* 任务的章节 */
	private String taskName; 			/* 任务的名称 */
	/**
	 * Stored as the raw condition string; nothing in this class splits or checks its format, so
	 * callers that need the separate task IDs and levels must parse it themselves.
	 */
	private String taskStartLever; 		/* 任务开启条件 (j_开启任务的ID1&开启的js等级1^开启任务的ID2&
										 * 开启的js等级2^......)表示无活动开启的任务等级*/
	private short taskCompletedStep; 	/* 任务完成最大步骤 */
	/**
	 * Nothing here ties this value to taskCompletedStep or keeps it within that maximum; any short
	 * is accepted.
	 */
	private short taskStep; 			/* 当前任务的步骤 */
	private short taskOrder; 			/* 任务的顺序值*/
	private String taskDescribe; 		/*任务描述*/
	private short  taskNeedLever;  		/* 需要的等级*/
	private short taskExp;				/*获得的经验*/
	private short taskGold;				/*获得的金币*/
	private short taskExpendEnergy;		/*消耗的能量*/
	private short taskCompletedCount;	/*任务完成次数*/
	/**
	 * Starts as null, not as an empty Vector, until setLoseGoodsList is called, so readers must
	 * handle null.
	 */
	private Vector<TaskLoseGoods> loseGoodsList;	/*任务失去的消耗品物品列表*/
	/**
	 * Starts as null until setAcquireGoodsList is called; the Vector holds TaskAwardGoods, the
	 * same item type that TaskExchange uses for its acquired goods.
	 */
	private Vector<TaskAwardGoods> acquireGoodsList;	/*任务获得的物品列表*/
	private byte  isLock;					/*是否锁定*/
	private byte taskType;					/*任务类型(主线  支线)*/
	private String eventCode;				/*事件类型*/
	private short 	limiteTaskTime;			/*限时任务的时间*/
	/**
	 * A long, unlike the short fields around it, so IDs above the short range are kept without
	 * loss.
	 */
	private long	limiteTaskId;			/*限时任务Id*/
	public short getTaskSections() {
		return taskSections;
	}
	public void setTaskSections(short taskSections) {
		this.taskSections = taskSections;
	}
	public String getTaskName() {
		return taskName;
	}
	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}
	public String getTaskStartLever() {
		return taskStartLever;
	}
	public void setTaskStartLever(String taskStartLever) {
		this.taskStartLever = taskStartLever;
	}
	public short getTaskCompletedStep() {
		return taskCompletedStep;
	}
	public void setTaskCompletedStep(short taskCompletedStep) {
		this.taskCompletedStep = taskCompletedStep;
	}
	public short getTaskStep() {
		return taskStep;
	}
	public void setTaskStep(short taskStep) {
		this.taskStep = taskStep;
	}
	public short getTaskOrder() {
		return taskOrder;
	}
	public void setTaskOrder(short taskOrder) {
		this.taskOrder = taskOrder;
	}
	public String getTaskDescribe() {
		return taskDescribe;
	}
	public void setTaskDescribe(String taskDescribe) {
		this.taskDescribe = taskDescribe;
	}
	public short getTaskNeedLever() {
		return taskNeedLever;
	}
	public void setTaskNeedLever(short taskNeedLever) {
		this.taskNeedLever = taskNeedLever;
	}
	public short getTaskExp() {
		return taskExp;
	}
	/**
	 * The parameter name differs from the field, but the value goes straight into taskExp.
	 */
	public void setTaskExp(short taskAcquireExp) {
		this.taskExp = taskAcquireExp;
	}
	public short getTaskGold() {
		return taskGold;
	}
	public void setTaskGold(short taskAcquireGold) {
		this.taskGold = taskAcquireGold;
	}
	public short getTaskExpendEnergy() {
		return taskExpendEnergy;
	}
	public void setTaskExpendEnergy(short taskExpendEnergy) {
		this.taskExpendEnergy = taskExpendEnergy;
	}
	public short getTaskCompletedCount() {
		return taskCompletedCount;
	}
	public void setTaskCompletedCount(short taskCompletedCount) {
		this.taskCompletedCount = taskCompletedCount;
	}
	/**
	 * Returns the stored Vector itself, so adding or removing items through it changes this task's
	 * list.
	 */
	public Vector<TaskLoseGoods> getLoseGoodsList() {
		return loseGoodsList;
	}
	public void setLoseGoodsList(Vector<TaskLoseGoods> loseGoodsList) {
		this.loseGoodsList = loseGoodsList;
	}
	public Vector<TaskAwardGoods> getAcquireGoodsList() {
		return acquireGoodsList;
	}
	public void setAcquireGoodsList(Vector<TaskAwardGoods> acquireGoodsList) {
		this.acquireGoodsList = acquireGoodsList;
	}
	public byte getIsLock() {
		return isLock;
	}
	public void setIsLock(byte isLock) {
		this.isLock = isLock;
	}
	public byte getTaskType() {
		return taskType;
	}
	public void setTaskType(byte taskType) {
		this.taskType = taskType;
	}
	public String getEventCode() {
		return eventCode;
	}
	public void setEventCode(String eventCode) {
		this.eventCode = eventCode;
	}
	public short getLimiteTaskTime() {
		return limiteTaskTime;
	}
	public void setLimiteTaskTime(short limiteTaskTime) {
		this.limiteTaskTime = limiteTaskTime;
	}
	public long getLimiteTaskId() {
		return limiteTaskId;
	}
	public void setLimiteTaskId(long limiteTaskId) {
		this.limiteTaskId = limiteTaskId;
	}
}
