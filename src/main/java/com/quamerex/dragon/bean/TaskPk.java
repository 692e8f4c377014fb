/*
 * Holds the conditions and opponent details for a PK task in one shared instance. Callers set the
 * fields, read them while the PK runs, and call clear to return every field to zero or null before
 * reuse.
 */
package com.quamerex.dragon.bean;

/**
 * Pk任务所需的条件
 */
public class TaskPk {

	/** 事件类型*/
	private String eventCode;
	/** 事件明细      0是npc  1非福    */
	private String eventDetail;
	/** pk的玩家roleId*/
	private long pkRoleId;
	/** pk的玩家名称 */
	private String pkRoleNickname;
	/** pk的玩家职业 */
	private short pkRoleType;
	/** pk的玩家性别 */
	private byte  pkRoleSex;
	/** 被pk玩家的战力*/
	private int PkRoleFight;
	/** pk类型 0：pveAI,1:pvePK*/
	private byte pkType;
	/** 是否是好友 1是好友"进入" 0 否*/
	private byte isFriend;
	/**
	 * Static and created on demand, so each caller of getInstance shares this same object and its
	 * values.
	 */
	private static TaskPk taskPk;
	private TaskPk(){
		
	}
	
	/**
	 * Builds the instance on the first call and afterwards always returns that same one.
	 */
	public static TaskPk getInstance(){
		if(taskPk==null){
			taskPk = new TaskPk();
		}
		return taskPk;
	}
	
	/**
	 * Resets all nine fields: strings become null and numbers become 0, which also makes pkType
	 * and isFriend read as 0 again.
	 */
	public void clear(){
		eventCode = null;
		eventDetail = null;
		pkRoleId = 0;
		pkRoleNickname = null;
		pkRoleType = 0;
		pkRoleSex = 0;
		PkRoleFight = 0;
		pkType = 0; 
		isFriend = 0;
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
	public long getPkRoleId() {
		return pkRoleId;
	}
	public void setPkRoleId(long pkRoleId) {
		this.pkRoleId = pkRoleId;
	}
	public String getPkRoleNickname() {
		return pkRoleNickname;
	}
	public void setPkRoleNickname(String pkRoleNickname) {
		this.pkRoleNickname = pkRoleNickname;
	}
	public short getPkRoleType() {
		return pkRoleType;
	}
	public void setPkRoleType(short pkRoleType) {
		this.pkRoleType = pkRoleType;
	}
	public byte getPkRoleSex() {
		return pkRoleSex;
	}
	public void setPkRoleSex(byte pkRoleSex) {
		this.pkRoleSex = pkRoleSex;
	}
	public int getPkRoleFight() {
		return PkRoleFight;
	}
	/**
	 * Writes the capitalized field PkRoleFight; the parameter name differs in case, so the bare
	 * name refers to the field.
	 */
	public void setPkRoleFight(int pkRoleFight) {
		PkRoleFight = pkRoleFight;
	}

	public byte getPkType() {
		return pkType;
	}

	public void setPkType(byte pkType) {
		this.pkType = pkType;
	}

	public byte getIsFriend() {
		return isFriend;
	}

	public void setIsFriend(byte isFriend) {
		this.isFriend = isFriend;
	}

}
