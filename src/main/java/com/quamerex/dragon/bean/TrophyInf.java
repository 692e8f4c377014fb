/*
 * Keeps brief trophy details as strings: code, icon url and name. Being Serializable lets it
 * travel in an Intent as a serializable extra.
 */
package com.quamerex.dragon.bean;

import java.io.Serializable;

/**
 * 奖杯（战利品）的简要信息，可随Intent传递
 */
public class TrophyInf implements Serializable{

	/** 奖杯Code */
	private String code;
	/** 奖杯图标的Url */
	private String iconUrl;
	/** 奖杯名称 */
	private String name;
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

}
