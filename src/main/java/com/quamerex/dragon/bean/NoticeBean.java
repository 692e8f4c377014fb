/*
 * Carries one announcement along with the player it came from: role id, vocation, sex, level,
 * nickname and VIP flag, plus the notice type, time and text. Every field has a plain getter and
 * setter with no checks, so values are stored exactly as given.
 */
package com.quamerex.dragon.bean;

public class NoticeBean {
	private long roleId;
	private short roleVocation; // 玩家职业类型

	private byte roleSex; // 玩家性别

	private short roleLever; // 玩家等级

	private String roleName; // 玩家昵称

	private byte isMember; // 是否VIP

	private byte noticeType; // 公告类型

	/**
	 * Kept as a String, so any time formatting is left to whoever sets it.
	 */
	private String noticeTime; // 公告时间

	private String noticeContent; // 公告内容

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public short getRoleVocation() {
		return roleVocation;
	}

	public void setRoleVocation(short roleVocation) {
		this.roleVocation = roleVocation;
	}

	public byte getRoleSex() {
		return roleSex;
	}

	public void setRoleSex(byte roleSex) {
		this.roleSex = roleSex;
	}

	public short getRoleLever() {
		return roleLever;
	}

	public void setRoleLever(short roleLever) {
		this.roleLever = roleLever;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public byte getIsMember() {
		return isMember;
	}

	public void setIsMember(byte isMember) {
		this.isMember = isMember;
	}

	public byte getNoticeType() {
		return noticeType;
	}

	public void setNoticeType(byte noticeType) {
		this.noticeType = noticeType;
	}

	public String getNoticeTime() {
		return noticeTime;
	}

	public void setNoticeTime(String noticeTime) {
		this.noticeTime = noticeTime;
	}

	public String getNoticeContent() {
		return noticeContent;
	}

	public void setNoticeContent(String noticeContent) {
		this.noticeContent = noticeContent;
	}

}
