/*
 * Holds one category or entry of the small helper as an id and a name, both strings.
 */
package com.quamerex.dragon.bean;

/**
 * 小助手的一个类别或条目
 */
public class SmallHelperItem {
	private String id;
	private String name;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

}
