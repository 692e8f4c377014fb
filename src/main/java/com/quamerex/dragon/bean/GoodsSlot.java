/*
 * Describes one item entry: prices, currency type, equipment stats, exchange requirements, bag
 * slot and count, plus an icon bitmap. Setting iconUrl loads that bitmap through ResourceManager
 * under this object's hashCode, and release() frees it under the same key, so the two calls pair
 * up over the object's life. exchangeList starts as an empty list of ExchangeSlot entries, each
 * holding its own bitmap.
 */
package com.quamerex.dragon.bean;

import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

import java.util.ArrayList;
import java.util.List;

public class GoodsSlot {
	private int price;
	private int vipPrice=0;
	/**
	 * Starts as an empty string rather than null, so it can be compared or printed before any
	 * setter runs.
	 */
	private String moneyType ="";
	private String dis;
	private String type;
	private String goodsName;
	private IBitmap icon;
	private String iconUrl;
	private short level;//装备等级
	private short vocation;//装备职业
	/**
	 * Starts at -1 rather than 0 until a value is set.
	 */
	private short durability = -1;//耐久度
	private long equipmentId=0;
	private String goodsCode;
	private byte newProduct;
	private byte use;
	
	private long exchangeId;//需要兑换的id
	private String exchangeDis;//描述
	private short exchangeNum;//个数
	private long goodsId;
	
	private long bagId;//背包id
	private int number;//数量
	
	private int time;
	
	/**
	 * Starts empty and is null only if setExchangeList is given null; release() here does not
	 * touch these entries, which each have their own release().
	 */
	private List<ExchangeSlot> exchangeList = new ArrayList<ExchangeSlot>();
	
	public short getDurability() {
		return durability;
	}
	public void setDurability(short durability) {
		this.durability = durability;
	}
	public int getTime() {
		return time;
	}
	public void setTime(int time) {
		this.time = time;
	}
	public List<ExchangeSlot> getExchangeList(){
		return exchangeList;
	}
	public void setExchangeList(List<ExchangeSlot> exchangeList) {
		this.exchangeList = exchangeList;
	}
	public short getExchangeNum() {
		return exchangeNum;
	}
	public void setExchangeNum(short exchangeNum) {
		this.exchangeNum = exchangeNum;
	}
	public byte getNewProduct() {
		return newProduct;
	}
	public void setNewProduct(byte newProduct) {
		this.newProduct = newProduct;
	}
	public byte getUse() {
		return use;
	}
	public void setUse(byte use) {
		this.use = use;
	}
	public long getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(long goodsId) {
		this.goodsId = goodsId;
	}
	public long getExchangeId() {
		return exchangeId;
	}
	public void setExchangeId(long exchangeId) {
		this.exchangeId = exchangeId;
	}
	
	public String getExchangeDis() {
		return exchangeDis;
	}
	public void setExchangeDis(String exchangeDis) {
		this.exchangeDis = exchangeDis;
	}
	public int getVipPrice() {
		return vipPrice;
	}
	public void setVipPrice(int vipPrice) {
		this.vipPrice = vipPrice;
	}
	public short getLevel() {
		return level;
	}
	public void setLevel(short level) {
		this.level = level;
	}
	public short getVocation() {
		return vocation;
	}
	public void setVocation(short vocation) {
		this.vocation = vocation;
	}
	public long getEquipmentId() {
		return equipmentId;
	}
	public void setEquipmentId(long equipmentId) {
		this.equipmentId = equipmentId;
	}
	public String getGoodsCode() {
		return goodsCode;
	}
	public void setGoodsCode(String goodsCode) {
		this.goodsCode = goodsCode;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public String getDis() {
		return dis;
	}
	public void setDis(String dis) {
		this.dis = dis;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
		
		IBitmap bitmap = null;
		// An empty URL, in any case, skips the lookup and leaves the icon null; a null URL throws
		// NullPointerException here.
		if(!iconUrl.equalsIgnoreCase("")){
			bitmap = ResourceManager.getInstance().getBitmap(iconUrl,this.hashCode());
		}
		this.setIcon(bitmap);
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
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public String getMoneyType() {
		return moneyType;
	}
	public void setMoneyType(String moneyType) {
		this.moneyType = moneyType;
	}
	public long getBagId() {
		return bagId;
	}
	public void setBagId(long bagId) {
		this.bagId = bagId;
	}
	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	
	/**
	 * Uses the hashCode key that setIconUrl passed to getBitmap, and runs only while an icon is
	 * held; icon is cleared, so a repeated call does nothing more.
	 */
	public void release() {
		if(icon!=null){
			ResourceManager.getInstance().releaseResource(this.hashCode());
		}
		icon = null;
	}
}
