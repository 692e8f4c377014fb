/*
 * Holds one mouse's hit points and animation type, both set in the constructor and changeable
 * later.
 */
package com.quamerex.dragon.bean;

public class Mouse {
	private int hp;
	private int animType;

	public Mouse(int hp,int animType){
		this.hp = hp;
		this.animType = animType;
	}
	public int getHp() {
		return hp;
	}

	public void setHp(int hp) {
		this.hp = hp;
	}

	public int getAnimType() {
		return animType;
	}

	public void setAnimType(int animType) {
		this.animType = animType;
	}

}
