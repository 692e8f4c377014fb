/*
 * Plain holder for one achievement category: id, name and a selected flag that has a setter but no
 * getter.
 */
package com.quamerex.dragon.bean;

/**
 * 成就类别
 */
public class AchievementType {
	private long id;
	private String name;
	/** 1为选中 */
	private byte focus;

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
	public void setFocus(byte focus) {
		this.focus = focus;
	}

}
