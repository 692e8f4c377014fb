/*
 * Gives the fixed MP gain of 2 that a role receives at the end of each round.
 */
package com.quamerex.dragon.game.battle;

/**
 * 
 * 气槽增长计算公式
 */
public class MPIncreaseFormula {

	/**
	 * 每回合结束角色增加MP
	 */
	public static int getEndOfRoundIncreaseMP(){
		return 2;
	}
	
}
