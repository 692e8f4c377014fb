/*
 * Holds one exchange entry: a URL, a short count and the icon bitmap for that URL, which
 * setExchangeUrl fetches at once through ResourceManager under this object's hashCode.
 */
package com.quamerex.dragon.bean;

import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

public class ExchangeSlot {
	private String exchangeUrl;
	private short exchangeCount;
	private IBitmap exchangeIcon;
	public String getExchangeUrl() {
		return exchangeUrl;
	}
	public void setExchangeUrl(String exchangeUrl) {
		this.exchangeUrl = exchangeUrl;
		IBitmap bitmap = ResourceManager.getInstance().getBitmap(exchangeUrl,this.hashCode());
		this.setExchangeIcon(bitmap);
	}
	public IBitmap getExchangeIcon() {
		return exchangeIcon;
	}
	public void setExchangeIcon(IBitmap exchangeIcon) {
		this.exchangeIcon = exchangeIcon;
	}
	
	public short getExchangeCount() {
		return exchangeCount;
	}
	public void setExchangeCount(short exchangeCount) {
		this.exchangeCount = exchangeCount;
	}
	
	public void release() {
		if(exchangeIcon!=null){
			// Passes the same hashCode key that setExchangeUrl gave getBitmap; clearing the icon
			// afterwards makes a second call skip the release.
			ResourceManager.getInstance().releaseResource(this.hashCode());
		}
		exchangeIcon = null;
	}
}
