/*
 * One page of a role list: the roles, the number of pages and a list type.
 */
package com.quamerex.dragon.bean;

import java.util.List;

/**
 * 一页角色列表（佣兵、好友、BOSS）
 */
public class ListBean {
	private List<Role> list;
	/**
	 * Stored as given; nothing here checks it against the current page.
	 */
	private int maxPage;
	/** 2为BOSS列表 */
	private byte type;

	public List<Role> getList() {
		return list;
	}
	public void setList(List<Role> list) {
		this.list = list;
	}
	public int getMaxPage() {
		return maxPage;
	}
	public void setMaxPage(int maxPage) {
		this.maxPage = maxPage;
	}
	public byte getType() {
		return type;
	}
	public void setType(byte type) {
		this.type = type;
	}

}
