/*
 * Times one buff in battle. startBuff records the start time. isDamage allows a tick once more
 * than 1000 ms have passed since the last one. isCanRemove expires the buff after its duration in
 * seconds, or never if the duration is negative.
 */
package com.quamerex.dragon.game.battle;

import com.quamerex.dragon.bean.Buff;

public class BuffForBattle {

	private int intervalTime=1000;
	private long startTime;
	private long lastDamageTime;
	private Buff buff;
	
	public BuffForBattle(Buff buff){
		this.buff=buff;
	}
	
	public Buff getBuff() {
		return buff;
	}

	public void setBuff(Buff buff) {
		this.buff = buff;
	}
	public boolean isDamage(){
		return System.currentTimeMillis()-lastDamageTime>intervalTime?true:false;
	}
	public void setLastDamageTime(long lastDamageTime) {
		this.lastDamageTime = lastDamageTime;
	}
	public boolean isCanRemove(){
		if(buff.getDuration()<0){
			return false;
		}
		return System.currentTimeMillis()-startTime>buff.getDuration()*1000?true:false;
	}
	public void startBuff(){
		startTime=System.currentTimeMillis();
	}
}
