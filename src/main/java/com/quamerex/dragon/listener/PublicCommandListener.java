/*
 * Shared command callbacks: one generic request-and-object handler plus one handler per updated
 * figure, such as level, gold, power, diamonds or coins.
 */
package com.quamerex.dragon.listener;

public interface PublicCommandListener {
	public void handleObject(int request, Object info);
	
	public void handleRoleUpgrade(int level);
	
	public void handleRoleDataUpdate(int gold);
	
	public void handleNumenDataUpdate(int power);
	
	public void handleDiamondUpdate(int diamond);
	
	public void handleHyCoinUpdate(int hyCoin);
	
	public void handleAchievementUpdate(int value);
}
