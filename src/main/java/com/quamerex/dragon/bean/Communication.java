/*
 * Plain holder for one message in the communication centre, filled through setters. Beside the
 * stored fields, getPastTimeStr turns the stored time string into a relative form through
 * Utils.getTime. The contentId and category fields, and unreadMsgNum, have setters but no getters
 * here.
 */
package com.quamerex.dragon.bean;

import com.quamerex.dragon.util.Utils;

/**
 * 交流中心的一条信息
 * @desc type：0消息，1互动，2聊天，3公告
 */
public class Communication {
	private long id;
	/** 类型 */
	private int type;
	/** 子类型 */
	private byte subType;
	/** 发送者 */
	private Role fromRole;
	private String time;
	private String content;
	/** 状态："0"未读，"1"已读，"2"附件已领取 */
	private String state;
	/** 未读消息数 */
	private short unreadMsgNum;
	/** 是否有附件：1有 */
	private byte hasAttachment;
	private String contentCode;
	private long contentId;
	private short category;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public byte getSubType() {
		return subType;
	}
	public void setSubType(byte subType) {
		this.subType = subType;
	}
	public Role getFromRole() {
		return fromRole;
	}
	public void setFromRole(Role fromRole) {
		this.fromRole = fromRole;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	/** 距发送时间多久，如"2小时前" */
	public String getPastTimeStr() {
		// Worked out from time on each call rather than stored.
		return Utils.getTime(time);
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public void setUnreadMsgNum(short unreadMsgNum) {
		this.unreadMsgNum = unreadMsgNum;
	}
	public byte getHasAttachment() {
		return hasAttachment;
	}
	public void setHasAttachment(byte hasAttachment) {
		this.hasAttachment = hasAttachment;
	}
	public String getContentCode() {
		return contentCode;
	}
	public void setContentCode(String contentCode) {
		this.contentCode = contentCode;
	}
	public void setContentId(long contentId) {
		this.contentId = contentId;
	}
	public void setCategory(short category) {
		this.category = category;
	}

}
