/*
 * Plain holder for one gift-box event: id, name, begin and end times kept as strings, a state
 * string and the list of prizes.
 */
package com.quamerex.dragon.bean;

import java.util.List;

/**
 * 活动（礼包）
 */
public class BoxItem {
	private long id;
	private String name;
	/** 开始时间 */
	private String begin;
	/** 结束时间 */
	private String end;
	private String state;
	/** 奖品 */
	private List<BoxPresent> list;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getBegin() {
		return begin;
	}
	public void setBegin(String begin) {
		this.begin = begin;
	}
	public String getEnd() {
		return end;
	}
	public void setEnd(String end) {
		this.end = end;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	/**
	 * The list is returned as stored, not copied, and is null until setList is called.
	 */
	public List<BoxPresent> getList() {
		return list;
	}
	public void setList(List<BoxPresent> list) {
		this.list = list;
	}

}
