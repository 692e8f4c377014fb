/*
 * Holds one page of Communication entries with a display mode, a count, a more-data flag and
 * message tallies. It only stores what the setters give it and derives nothing, so count need not
 * match list.size().
 */
package com.quamerex.dragon.bean;

import java.util.List;

public class CommunicationList {
	private List<Communication> list;// 对话列表
	private byte mode;// 消息显示模式
	private int count;
	private byte hasMoreData;
	private int msgNum;//带量消息数
	private int totalMsgNum;//带量消息总数
	
	public int getTotalMsgNum() {
		return totalMsgNum;
	}
	public void setTotalMsgNum(int totalMsgNum) {
		this.totalMsgNum = totalMsgNum;
	}
	public int getMsgNum() {
		return msgNum;
	}
	public void setMsgNum(int msgNum) {
		this.msgNum = msgNum;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public List<Communication> getList() {
		return list;
	}
	/**
	 * The list is kept by reference, so later changes the caller makes to it show through getList.
	 */
	public void setList(List<Communication> list) {
		this.list = list;
	}
	public byte getMode() {
		return mode;
	}
	public void setMode(byte mode) {
		this.mode = mode;
	}
	public byte getHasMoreData() {
		return hasMoreData;
	}
	public void setHasMoreData(byte hasMoreData) {
		this.hasMoreData = hasMoreData;
	}

}
