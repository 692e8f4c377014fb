/*
 * Loads one level's settings from a fixed eight-row table. The constructor only stores the row
 * index, so every getter returns zero until readData() has run. readData() copies the row into
 * fields, turning three durations from seconds into milliseconds, and draws a fresh set of
 * distinct random indices for one wave.
 */
package com.quamerex.dragon.bean;

import cn.quamerex.ui.util.RandomUtil;

import java.util.ArrayList;

public class GameData {
	private int toll_gate_index = 0;
	//关卡基本数据如下{血量,波数,鼠数,倒计时,存活,休息,总时间}
	private int[][] gates= new int[][]{{1,6,10,5,5,5,60},
			{1,6,10,5,5,4,54},
			{2,10,6,5,3,3,60},
			{2,10,6,4,3,2,50},
			{3,12,5,4,3,2,60},
			{3,15,4,4,2,2,60},
			{3,20,3,4,2,1,60},
			{3,30,2,4,2,0,60}
		};
		
	
	
	private int hp;
	private int waves;
	private int numPerWave;
	private int countDownTime;
	private int liveTime;
	private int restTime;
	private int[] randomIndexArr;
	private int gameTotalTime;
	
	public int getHp() {
		return hp;
	}
	public void setHp(int hp) {
		this.hp = hp;
	}
	public int getWaves() {
		return waves;
	}
	public void setWaves(int waves) {
		this.waves = waves;
	}
	
	
	public int getNumPerWave() {
		return numPerWave;
	}
	public void setNumPerWave(int numPerWave) {
		this.numPerWave = numPerWave;
	}
	public int getCountDownTime() {
		return countDownTime;
	}
	public void setCountDownTime(int countDownTime) {
		this.countDownTime = countDownTime;
	}
	public int getLiveTime() {
		return liveTime;
	}
	public void setLiveTime(int liveTime) {
		this.liveTime = liveTime;
	}
	public int getRestTime() {
		return restTime;
	}
	public void setRestTime(int restTime) {
		this.restTime = restTime;
	}
	public void setRandomIndexArr(int[] randomIndexArr) {
		this.randomIndexArr = randomIndexArr;
	}
	public int getGameTotalTime() {
		return gameTotalTime;
	}
	public void setGameTotalTime(int gameTotalTime) {
		this.gameTotalTime = gameTotalTime;
	}
	public GameData(int toll_gate_index){
		this.toll_gate_index = toll_gate_index;
	}
	
	public void readData(){
		// toll_gate_index must be 0 to 7 or this throws ArrayIndexOutOfBoundsException.
		int[] currGateData = gates[toll_gate_index];
		setHp(currGateData[0]);
		setWaves(currGateData[1]);
		setNumPerWave(currGateData[2]);
		// Countdown, live and rest times are kept in milliseconds (row 0's 5 becomes 5000), while
		// the total time in column 6 is kept as given.
		setCountDownTime(currGateData[3]*1000);
		setLiveTime(currGateData[4]*1000);
		setRestTime(currGateData[5]*1000);
		setGameTotalTime(currGateData[6]);
		this.randomIndexArr = getRandomMouseIndex();
		
	}
	
	/**
	 * Draws getNumPerWave() distinct values from 0 to 10 by removing a randomly chosen position
	 * from a shrinking list, so no value can repeat and at most 11 can be drawn; every row in
	 * gates asks for 10 or fewer.
	 */
	public int[] getRandomMouseIndex() {
		int mouseNum = getNumPerWave();
		
		ArrayList<Integer> numList = new ArrayList<Integer>();
		int resultArr[] = new int[mouseNum];
		for (int i = 0; i < 11; i++) {
			numList.add(i);
		}
		for (int j = 0; j < mouseNum; j++) {
			int randomNum = RandomUtil.rand(0, numList.size() - 1);
			resultArr[j] = numList.remove(randomNum);
		}

		return resultArr;
	}
}
