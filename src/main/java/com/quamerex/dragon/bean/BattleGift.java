/*
 * Plain holder for a battle gift's id, serial number, name, icon address, info text, type and
 * count. It keeps two icon forms: a resource-manager IBitmap and an Android Bitmap. setGiftUrl
 * only stores the address; neither icon is loaded from it, so both must be set directly.
 */
package com.quamerex.dragon.bean;

import android.graphics.Bitmap;

import cn.hy.resource.bitmap.IBitmap;

public class BattleGift {
	private long giftId;
	private String giftSerialNumber;
	private String giftName;
	private String giftUrl;
	private String giftInfo;
	private byte giftType;
	private short giftCount;
	private IBitmap icon;
	/**
	 * A second Android Bitmap icon held beside icon; nothing in this class links the two.
	 */
	private Bitmap iconTemp;

	public Bitmap getIconTemp() {
		return iconTemp;
	}

	public void setIconTemp(Bitmap iconTemp) {
		this.iconTemp = iconTemp;
	}

	public IBitmap getIcon() {
		return icon;
	}

	public void setIcon(IBitmap icon) {
		this.icon = icon;
	}

	public long getGiftId() {
		return giftId;
	}

	public void setGiftId(long giftId) {
		this.giftId = giftId;
	}

	public String getGiftSerialNumber() {
		return giftSerialNumber;
	}

	public void setGiftSerialNumber(String giftSerialNumber) {
		this.giftSerialNumber = giftSerialNumber;
	}

	public String getGiftName() {
		return giftName;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	public String getGiftUrl() {
		return giftUrl;
	}

	public void setGiftUrl(String giftUrl) {
		this.giftUrl = giftUrl;
	}

	public String getGiftInfo() {
		return giftInfo;
	}

	public void setGiftInfo(String giftInfo) {
		this.giftInfo = giftInfo;
	}

	public byte getGiftType() {
		return giftType;
	}

	public void setGiftType(byte giftType) {
		this.giftType = giftType;
	}

	public short getGiftCount() {
		return giftCount;
	}

	public void setGiftCount(short giftCount) {
		this.giftCount = giftCount;
	}

	/**
	 * Joins the fields in name=value form, separated by spaces; the count label has no equals
	 * sign, so a count of 5 prints as giftCount5.
	 */
	@Override
	public String toString() {
		return "giftId=" + giftId + " " + "giftSerialNumber="
				+ giftSerialNumber + " " + "giftName=" + giftName + " "
				+ "giftUrl=" + giftUrl + " " + "giftInfo=" + giftInfo + " "
				+ "giftType=" + giftType + " " + "giftCount" + giftCount;
	}
}
