/*
 * Describes one goods item given as a task reward and owns the bitmap that shows it. Setting the
 * URL loads the image from ResourceManager under this object's hash code, and release frees what
 * was registered under that same key, so the two calls form a pair.
 */
package com.quamerex.dragon.bean;

import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

/**
 * 任务奖励的物品
 * @desc 任务完成后获得的奖励物品
 */
public class TaskAwardGoods {

	/** 物品标识  */	
	private long  goodsId;								
	/** 物品名称 */	
	private String goodsName;
	/** 获得的数量 */	
	private short goodsCount;
	/** 物品的url */
	private String goodsUrl;
	/** iBitmap*/
	private IBitmap bitmap;
	
	public IBitmap getBitmap() {
		return bitmap;
	}
	/**
	 * Replaces the bitmap reference only; it does not go through ResourceManager, so release does
	 * not depend on this value.
	 */
	public void setBitmap(IBitmap bitmap) {
		this.bitmap = bitmap;
	}
	
	public long getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(long goodsId) {
		this.goodsId = goodsId;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public short getGoodsCount() {
		return goodsCount;
	}
	public void setGoodsCount(short goodsCount) {
		this.goodsCount = goodsCount;
	}

	public String getGoodsUrl() {
		return goodsUrl;
	}
	/**
	 * Besides storing the URL, this fetches the bitmap and registers it under this object's
	 * identity hash code, which release later uses as the key.
	 */
	public void setGoodsUrl(String tgoodsUrl) {
		this.goodsUrl = tgoodsUrl;
		bitmap = ResourceManager.getInstance().getBitmap(this.goodsUrl, this.hashCode());
	}
	
	/**
	 * Frees the resources ResourceManager holds under this object's hash code; the bitmap field
	 * itself is left as it was.
	 */
	public void release(){
		ResourceManager.getInstance().releaseResource(this.hashCode());
	}
	
}
