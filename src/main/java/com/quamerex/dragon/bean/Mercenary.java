/*
 * Extends Role with eight short attribute bonuses, a creation time string and a countdown in
 * seconds. Each bonus setter also appends a one-entry label map to attrAdditionList when the value
 * is positive, so the list grows with every call instead of being replaced. setLeftSecond starts
 * the countdown and stamps the current time; updateLeftTime then subtracts elapsed whole seconds,
 * and getLeftTime formats what is left as HH:MM:SS.
 */
package com.quamerex.dragon.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Mercenary extends Role {
	private short strengthAddition; // 力量加成
	private short physiqueAddition; // 体质加成
	private short defenseAddition; // 防御力加成
	private short hpAddition; // HP加成
	private short agilityAddition; // 敏捷加成
	private short luckAddition; // 幸运加成
	private short attackAddition; // 攻击力加成
	private short fightAddition; // 战斗力上限加成
	private String createTime; // 创建时间
	private int leftSecond;
	/**
	 * Zero until setLeftSecond runs, so calling updateLeftTime first would subtract all seconds
	 * elapsed since the epoch.
	 */
	private long lastUpdateTime;
	
	/**
	 * Null until the first positive bonus is set; entries keep setter call order, and setting the
	 * same bonus twice adds two entries.
	 */
	private List<HashMap<String, Short>> attrAdditionList;

	public short getStrengthAddition() {
		return strengthAddition;
	}
	
	public List<HashMap<String, Short>> getAttrAdditionList() {
		return attrAdditionList;
	}

	public void setStrengthAddition(short strengthAddition) {
		this.strengthAddition = strengthAddition;
		addAttrToList("力量+", strengthAddition);
	}
	
	/**
	 * Zero and negative values are skipped and create neither an entry nor the list:
	 * setHpAddition(5) adds {HP+=5}, setHpAddition(0) adds nothing.
	 */
	private void addAttrToList(String attr,short value){
		if(value > 0){
			if(attrAdditionList==null){
				attrAdditionList = new ArrayList<HashMap<String,Short>>();
			}
			HashMap<String, Short> map = new HashMap<String, Short>();
			map.put(attr, value);
			attrAdditionList.add(map);
		}
	}

	public short getPhysiqueAddition() {
		return physiqueAddition;
	}

	public void setPhysiqueAddition(short physiqueAddition) {
		this.physiqueAddition = physiqueAddition;
		
		addAttrToList("体质+", physiqueAddition);
	}

	public short getDefenseAddition() {
		return defenseAddition;
	}

	public void setDefenseAddition(short defenseAddition) {
		this.defenseAddition = defenseAddition;
		addAttrToList("防御力+", defenseAddition);
	}

	public short getHpAddition() {
		return hpAddition;
	}

	public void setHpAddition(short hpAddition) {
		this.hpAddition = hpAddition;
		addAttrToList("HP+", hpAddition);
	}

	public short getAgilityAddition() {
		return agilityAddition;
	}

	public void setAgilityAddition(short agilityAddition) {
		this.agilityAddition = agilityAddition;
		addAttrToList("敏捷+", agilityAddition);
	}

	public short getLuckAddition() {
		return luckAddition;
	}

	public void setLuckAddition(short luckAddition) {
		this.luckAddition = luckAddition;
		addAttrToList("幸运+", luckAddition);
	}

	public short getAttackAddition() {
		return attackAddition;
	}

	public void setAttackAddition(short attackAddition) {
		this.attackAddition = attackAddition;
		addAttrToList("攻击力+", attackAddition);
	}

	public short getFightAddition() {
		return fightAddition;
	}

	public void setFightAddition(short fightAddition) {
		this.fightAddition = fightAddition;
		addAttrToList("战斗力上限+", fightAddition);
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getLeftSecond() {
		return leftSecond;
	}

	public void setLeftSecond(int leftSecond) {
		this.leftSecond = leftSecond;
		// Resets the stamp so the next updateLeftTime measures from this call.
		this.lastUpdateTime = System.currentTimeMillis();
	}

	/**
	 * Subtracts whole elapsed seconds and advances the stamp by those seconds, so the
	 * sub-second remainder carries over to the next call. leftSecond can go below zero.
	 */
	public void updateLeftTime() {
		long curTime = System.currentTimeMillis();
		long usedTime = curTime - lastUpdateTime;
		// With 2500 ms elapsed, usedSecond is 2, the stamp moves on 2000 ms and the other 500 ms
		// count toward the next call.
		int usedSecond = (int) (usedTime / 1000);

		this.leftSecond = this.leftSecond - usedSecond;
		this.lastUpdateTime += usedSecond * 1000L;
	}

	public String getLeftTime() {
		String returnValue;
		// Zero or negative time, which updateLeftTime can produce, is shown as all zeros.
		if (leftSecond <= 0) {
			returnValue = "00:00:00";
		} else {
			int hour, minute, second;
			// 3725 seconds gives hour 1, minute (3725 - 3600) / 60 = 2 and second 5, shown as
			// 01:02:05; hours over 99 print all their digits.
			hour = leftSecond / 3600;
			minute = (leftSecond - hour * 3600) / 60;
			second = leftSecond - hour * 3600 - minute * 60;
			// Parts below 10 get a leading zero; the int and String branches of each ternary are
			// joined as text.
			returnValue = (hour >= 10 ? hour : ("0" + hour)) + ":"
					+ (minute >= 10 ? minute : ("0" + minute)) + ":"
					+ (second >= 10 ? second : ("0" + second));
		}
		return returnValue;
	}
}
