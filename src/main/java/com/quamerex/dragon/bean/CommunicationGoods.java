/*
 * Represents an item attached to a message: a display name, an icon, an amount and a type string.
 * Setting the name strips the type markup out of it and records the type. The icon is fetched and
 * released under this object's hashCode.
 */
package com.quamerex.dragon.bean;

import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommunicationGoods {
	public final static String SHELL = "1";
	public final static String COIN = "2";
	public final static String OTHER = "3"; 
	
	private String name; //文字内容
	private String url;// 图片路径
	private int num;//数量
	private IBitmap icon;//Icon图片
	private String type;//物品类型
	
	public void release(){
		if(icon != null){	
			// Release is requested only while an icon is held, using the same hashCode key
			// setIconUrl fetched with.
			ResourceManager.getInstance().releaseResource(this.hashCode());
		}
		icon = null;
	}
	public void setIconUrl(String iconUrl) {
		this.url = iconUrl;
		icon = ResourceManager.getInstance().getBitmap(iconUrl, hashCode());
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
		// Parsing runs on every set, so getName never shows the tag. A null name fails inside
		// Pattern.matcher with a NullPointerException.
		this.replaceType();
	}
	
	// 去掉名字中的<a type=..>标签，保留标签内文字并记录物品类型
	public void replaceType() {
		Pattern p = Pattern.compile("<a type=(\\d+)>([\\w\\W]*?)</a>");
		Matcher m = p.matcher(name);
		// Example: "x<a type=2>y</a>" becomes "xy" with type "2". With several tags, type keeps
		// the last tag's digits.
		while (m.find()) {
			String regex = m.group();
			type = m.group(1);
			String val = m.group(2);
			name = name.replace(regex, val);
		}
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public String getUrl() {
		return url;
	}
	public IBitmap getIcon() {
		return icon;
	}
	public void setIcon(IBitmap icon) {
		this.icon = icon;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
