/*
 * Holds one row of a ranking list: the role's id, its rank, name, points, a time value and its
 * relation to the viewer, all as plain fields with getters and setters.
 */
package com.quamerex.dragon.bean;

/**
 * 排行榜的一行
 */
public class RankingInf {
	/** 角色Id */
	private long id;
	/** 排名 */
	private int ranking;
	private String name;
	/** 点数 */
	private String value;
	/**
	 * Kept as a String like value, so no time format is parsed or checked in this class.
	 */
	private String time;
	/** 关系："10"好友，"20"陌生人，"30"佣兵，"40"好友且佣兵 */
	private String relation;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public int getRanking() {
		return ranking;
	}
	public void setRanking(int ranking) {
		this.ranking = ranking;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getRelation() {
		return relation;
	}
	public void setRelation(String relation) {
		this.relation = relation;
	}

}
