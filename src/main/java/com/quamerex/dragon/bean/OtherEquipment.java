/*
 * Pairs an equipment id and type string with an icon, held either as an IBitmap loaded from url or
 * as a Drawable set directly. Setting url fetches the bitmap through ResourceManager keyed by this
 * object's hashCode.
 */
package com.quamerex.dragon.bean;

import android.graphics.drawable.Drawable;

import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

public class OtherEquipment {
	
	private String secId;//装备类型
	
	private long equipmentId;//装备code
	
	private String url;
	
	private IBitmap icon;
	
	private Drawable equipmentIcon;//装备图标
	
	/**
	 * Releases through the bitmap's own release() rather than ResourceManager.releaseResource by
	 * hashCode, and leaves equipmentIcon untouched.
	 */
	public void release(){
		if(icon!=null){
			icon.release();
		}
		icon = null;
	}
	
	public IBitmap getIcon() {
		return icon;
	}

	public void setIcon(IBitmap icon) {
		this.icon = icon;
	}

	public String getSecId() {
		return secId;
	}

	public void setSecId(String secId) {
		this.secId = secId;
	}
	
	public long getEquipmentId() {
		return equipmentId;
	}

	public void setEquipmentId(long equipmentId) {
		this.equipmentId = equipmentId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
		IBitmap icon = ResourceManager.getInstance().getBitmap(url,this.hashCode());
		this.setIcon(icon);
	}

	public Drawable getEquipmentIcon() {
		return equipmentIcon;
	}
	public void setEquipmentIcon(Drawable equipmentIcon) {
		this.equipmentIcon = equipmentIcon;
	}
	
}
