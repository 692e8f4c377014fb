/*
 * Three entry or refresh modes, each carrying a byte code from 1 to 3 that getType returns.
 */
package com.quamerex.dragon.bean;

public enum AutoRefresh {
	/**
	 * 首次进入(不改变角色状态,让游戏更新状态)
	 * */
	FIRST_ENTER((byte) 0x01),
	/**
	 * 再次进入时(不改变角色状态,让游戏更新状态)
	 * */
	NEXT_ENTER((byte) 0x02),
	/**
	 * 刷新(不改变角色状态,让游戏更新状态,并清除请求到的信息,重新请求信息)
	 * */
	REFRESH((byte) 0x03);
	private byte type;

	AutoRefresh(byte type) {
		this.type = type;
	}

	public byte getType() {
		return type;
	}
}
