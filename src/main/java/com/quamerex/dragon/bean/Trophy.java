/*
 * Describes one trophy: its code, name, description, icon and count. Setting the icon URL loads
 * the icon from ResourceManager under this object's hash code, and release frees it again, so the
 * two calls form a pair.
 */
package com.quamerex.dragon.bean;

import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

/**
 * 系统（角色）奖杯
 */
public class Trophy {

	/** 奖杯Code */
	private String code;
	/** 奖杯图标 */
	private IBitmap icon;
	/** 奖杯名称 */
	private String name;
	/** 奖杯描述 */
	private String describe;
	/** 奖杯图标的Url */
	private String iconUrl;
	/** 服务器端发送来的成就数量*/
	private short number;
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public IBitmap getIcon() {
		return icon;
	}
	public void setIcon(IBitmap icon) {
		this.icon = icon;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescribe() {
		return describe;
	}
	public void setDescribe(String describe) {
		this.describe = describe;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	/**
	 * Saves the URL, loads the bitmap keyed by this object's hash code and stores it as the icon
	 * through setIcon.
	 */
	public void setIconUrlr(String iconUrl) {
		this.iconUrl = iconUrl;
		IBitmap bitmap = ResourceManager.getInstance().getBitmap(iconUrl, this.hashCode());
		setIcon(bitmap);
	}
	/**
	 * Calls releaseResource only when an icon exists, then always sets icon to null, so a second
	 * call does nothing.
	 */
	public void release(){
		if(icon!=null){
			ResourceManager.getInstance().releaseResource(this.hashCode());
		}
		icon = null;
	}
	public short getNumber() {
		return number;
	}
	public void setNumber(short number) {
		// Values above 999 are capped: 1500 is stored as 999, while 42 stays 42; negative numbers
		// pass through unchanged.
		this.number = number>999?999:number;
	}
	
}
