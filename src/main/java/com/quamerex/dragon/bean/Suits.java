/*
 * Equipment item on top of Goods, carrying stats such as level, defense, durability, luck and
 * dodge, plus an icon. Setting the icon URL loads the bitmap at once through ResourceManager,
 * using this object's hashCode as the owner key. release hands that key back to ResourceManager
 * when an icon is held and then clears the reference.
 */
package com.quamerex.dragon.bean;

import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

/**
 * 装备
 *
 */
public class Suits extends Goods{
	private int id;//id
	private String profession;//专用职业 
	private short level;//等级
	private short product_level;//制造等级 
	private byte strengthen_level;//强化等级 
	private short defense;//防御力
	private String name;//名称  
	private short durable;//耐久
	private short blood_volume;//血量  
	private short harm_reduction;//减伤    
	private short luck;//幸运
	private short dodge;//躲避 
	
	private String iconUrl;//url
	private IBitmap icon;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getProfession() {
		return profession;
	}
	public void setProfession(String profession) {
		this.profession = profession;
	}
	public short getLevel() {
		return level;
	}
	public void setLevel(short level) {
		this.level = level;
	}
	public short getProduct_level() {
		return product_level;
	}
	public void setProduct_level(short productLevel) {
		product_level = productLevel;
	}
	public byte getStrengthen_level() {
		return strengthen_level;
	}
	public void setStrengthen_level(byte strengthenLevel) {
		strengthen_level = strengthenLevel;
	}
	public short getDefense() {
		return defense;
	}
	public void setDefense(short defense) {
		this.defense = defense;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public short getDurable() {
		return durable;
	}
	public void setDurable(short durable) {
		this.durable = durable;
	}
	public short getBlood_volume() {
		return blood_volume;
	}
	public void setBlood_volume(short bloodVolume) {
		blood_volume = bloodVolume;
	}
	public short getHarm_reduction() {
		return harm_reduction;
	}
	public void setHarm_reduction(short harmReduction) {
		harm_reduction = harmReduction;
	}
	public short getLuck() {
		return luck;
	}
	public void setLuck(short luck) {
		this.luck = luck;
	}
	public short getDodge() {
		return dodge;
	}
	public void setDodge(short dodge) {
		this.dodge = dodge;
	}
	/**
	 * 装备图标url
	 */
	public String getIconUrl() {
		return iconUrl;
	}
	/**
	 * 装备图标url
	 */
	public void setIconUrl(String iconUrl){
		this.iconUrl = iconUrl;
		// Loads the bitmap immediately rather than on first use, replacing any icon set earlier
		// through setIcon.
		IBitmap bmp = ResourceManager.getInstance().getBitmap(iconUrl, hashCode());
		setIcon(bmp);
	}
	/**
	 * @return 装备图标
	 */

	public IBitmap getIcon() {
		return icon;
	}
	/**
	 * @param icon 装备图标
	 */
	public void setIcon(IBitmap icon) {
		this.icon = icon;
	}
	/**
	 * 释放
	 */
	public void release() {
		// Skips the ResourceManager call when no icon is held. releaseResource is given the owner
		// key, not the bitmap itself, so the key must match the one used in setIconUrl.
		if (icon != null) {
			ResourceManager.getInstance().releaseResource(hashCode());
		}

		// Cleared even when icon was already null, so after release getIcon returns null until
		// setIconUrl or setIcon runs again.
		icon = null;
	}
}
