/*
 * Pairs an opponent Role with a byte challenge mode; until the setters run, the opponent is null
 * and the mode is 0.
 */
package com.quamerex.dragon.bean;

/**
 * <p>ChallengerData</p>
 * <p>用于保存挑战对手及挑战模式的实体类</p>
 */
public class ChallengerData{

	private byte mode; // 模式
	private Role other; // 挑战对手

	public Role getOther() {
		return other;
	}

	public void setOther(Role other) {
		this.other = other;
	}

	public byte getMode() {
		return mode;
	}

	public void setMode(byte mode) {
		this.mode = mode;
	}

}
