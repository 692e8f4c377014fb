/*
 * Describes one treasure goods item and the bitmap that shows it. Setting the URL also loads the
 * bitmap from ResourceManager under this object's hash code.
 */
package com.quamerex.dragon.bean;

import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

public class TreasureGoods {

	private long goodsId;
	private int goldCount;
	/** 物品图片的Url */
	private String url;
	/** 物品标识 ，主要用于区分物品顺序*/
	private String goodsCode;
	/** 物品的bitmap*/
	private IBitmap bitmap;
	
	public long getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(long goodsId) {
		this.goodsId = goodsId;
	}

	public int getGoldCount() {
		return goldCount;
	}

	public void setGoldCount(int goldCount) {
		this.goldCount = goldCount;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Loads the bitmap with the new URL and this object's identity hash code as the resource key,
	 * replacing any earlier bitmap reference.
	 */
	public void setUrl(String url) {
		this.url = url;
		bitmap = ResourceManager.getInstance().getBitmap(url, this.hashCode());
	}

	public IBitmap getBitmap() {
		return bitmap;
	}

	public String getGoodsCode() {
		return goodsCode;
	}

	public void setGoodsCode(String goodsCode) {
		this.goodsCode = goodsCode;
	}

	/**
	 * Sets the bitmap directly, bypassing ResourceManager, so it does not have to match url.
	 */
	public void setBitmap(IBitmap bitmap) {
		this.bitmap = bitmap;
	}
	
}
