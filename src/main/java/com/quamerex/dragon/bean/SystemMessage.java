/*
 * Holds counters for mail, achievements, quests, friend greetings and GM messages in one shared
 * object. The private constructor makes callers go through getInstances, which creates the
 * instance on the first call. Every reader therefore sees the same counts, and each count starts
 * at zero.
 */
package com.quamerex.dragon.bean;

/**
 * 不同消息数目
 *
 */
public class SystemMessage {
	private static SystemMessage sysMessage = null;
	private short mailCount;//邮件数
	private short achievementCount;//成就数
	private short questeCount;//主线副本和每日任务数
	private short interactiveCount;//好友打招呼数
	private short gmCout;//gm消息数
	
	/**
	 * Private, so getInstances is the only way to obtain an instance.
	 */
	private SystemMessage(){
	}
	
	public static SystemMessage getInstances(){
		if (sysMessage == null) {
			sysMessage = new SystemMessage();
		}
		return sysMessage;
	}
	
	public short getGmCout() {
		return gmCout;
	}
	public void setGmCout(short gmCout) {
		this.gmCout = gmCout;
	}
	public short getMailCount() {
		return mailCount;
	}
	public void setMailCount(short mailCount) {
		this.mailCount = mailCount;
	}
	public short getAchievementCount() {
		return achievementCount;
	}
	public void setAchievementCount(short achievementCount) {
		this.achievementCount = achievementCount;
	}
	public short getQuesteCount() {
		return questeCount;
	}
	public void setQuesteCount(short questeCount) {
		this.questeCount = questeCount;
	}
	public short getInteractiveCount() {
		return interactiveCount;
	}
	public void setInteractiveCount(short interactiveCount) {
		this.interactiveCount = interactiveCount;
	}
	
}
