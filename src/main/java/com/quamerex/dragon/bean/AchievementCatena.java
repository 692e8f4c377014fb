/*
 * Plain holder for one achievement series or one item in it: an id, a name, a selected flag and a
 * finished flag, each set and read without checks.
 */
package com.quamerex.dragon.bean;

/**
 * 成就系列（或系列中的一项）
 */
public class AchievementCatena {
	private long id;
	private String name;
	/** 1为选中 */
	private byte foces;
	/** 0为未完成 */
	private byte finish;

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
	public byte getFoces() {
		return foces;
	}
	public void setFoces(byte foces) {
		this.foces = foces;
	}
	public byte getFinish() {
		return finish;
	}
	public void setFinish(byte finish) {
		this.finish = finish;
	}

}
