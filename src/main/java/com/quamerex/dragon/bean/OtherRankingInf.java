/*
 * Holds another player's place in one ranking list: the list type, the points kept as text, and
 * the rank. Each value is read and written through a plain getter and setter.
 */
package com.quamerex.dragon.bean;

/**
 * 其他玩家在某一排行榜中的排名
 */
public class OtherRankingInf {
	/** 排行榜类型 */
	private short type;
	/** 点数 */
	private String value;
	/** 排名 */
	private int ranking;

	public short getType() {
		return type;
	}
	public void setType(short type) {
		this.type = type;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public int getRanking() {
		return ranking;
	}
	public void setRanking(int ranking) {
		this.ranking = ranking;
	}

}
