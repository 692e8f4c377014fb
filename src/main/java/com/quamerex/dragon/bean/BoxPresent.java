/*
 * Plain holder for a gift pack's name and its prize count, stored as a short; it loads no
 * resources.
 */
package com.quamerex.dragon.bean;

public class BoxPresent {
	/**
	 * 礼包名称
	 * */
	private String present_Name;
	/**
	 * 奖品数量
	 * */
	private short present_number;
	public String getPresent_Name() {
		return present_Name;
	}
	public void setPresent_Name(String presentName) {
		present_Name = presentName;
	}
	public short getPresent_number() {
		return present_number;
	}
	public void setPresent_number(short presentNumber) {
		present_number = presentNumber;
	}

}
