/*
 * Maps each of three refresh actions to a fixed byte code, with UP as 3 and DOWN as 2.
 */
package com.quamerex.dragon.bean;

public enum ManuallyRefresh {

	ENTER((byte) 1), UP((byte) 3), DOWN((byte) 2);

	private ManuallyRefresh(byte type) {
		this.type = type;
	}

	private byte type;

	public byte getType() {
		return type;
	}

}
