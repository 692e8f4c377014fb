/*
 * Holds one treasure-box prize: its name, count, type code stored as a string, and an icon.
 * setAwardUrl loads the icon from ResourceManager under this object's hashCode, and release frees
 * that key.
 */
package com.quamerex.dragon.bean;

import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

/**
 * 宝箱奖品
 * **/
public class BoxAward {
	/**
	 * 奖品名称
	 * */
	private String awardName;
	/**
	 * 奖品数量
	 * */
	private int awrdCount;
	/**
	 * 图标地址
	 * **/
	private String awardUrl;
	/**
	 * 奖品类型1，金币；2，积分；3，武器；4，配件；5，宝箱；6，商品
	 * **/
	private String awardType;
	private IBitmap bitmap;
	public IBitmap getBitmap() {
		return bitmap;
	}
	/**
	 * Stores without loading, so release frees this bitmap only if it is registered under this
	 * object's key.
	 */
	public void setBitmap(IBitmap bitmap) {
		this.bitmap = bitmap;
	}
	public String getAwardName() {
		return awardName;
	}
	public void setAwardName(String awardName) {
		this.awardName = awardName;
	}
	public String getAwardUrl() {
		return awardUrl;
	}
	public void setAwardUrl(String awardUrl) {
		this.awardUrl = awardUrl;
		// Loads on every call and overwrites the bitmap reference.
		bitmap=ResourceManager.getInstance().getBitmap(awardUrl, hashCode());
	}
	public int getAwrdCount() {
		return awrdCount;
	}
	public void setAwrdCount(int awrdCount) {
		this.awrdCount = awrdCount;
	}
	public String getAwardType() {
		return awardType;
	}
	public void setAwardType(String awardType) {
		this.awardType = awardType;
	}
	public void release(){
		  ResourceManager.getInstance().releaseResource(hashCode());
	}
}
