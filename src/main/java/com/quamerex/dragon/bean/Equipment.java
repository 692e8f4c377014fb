/*
 * Models one equipment item for display and trade: identity, type code, level, durability and
 * repair cost, normal and VIP prices with a currency byte, a strengthen level, a countdown in
 * seconds and an icon. Stats enter through the add methods. Each one turns a raw number into an
 * EquipmentAttr that carries a fixed type code, a Chinese label and the raw value, and appends it
 * to a list created on first use. The icon follows the same hashCode-keyed fetch and release
 * pairing as the other beans here.
 */
package com.quamerex.dragon.bean;

import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

import java.util.ArrayList;
import java.util.List;

public class Equipment {
	public final static String WEAPON ="10";
 	public final static String ARMOUR = "20";
	public final static String DECORATION = "30";
	public final static String ARTIFACT ="40";
	
	private String name;
	private short durability;
	private short remainDurability;
	private int repairCost;
	private IBitmap icon;
	private String profession;
	private short level;
	private short order;
	private String type;
	/**
	 * id and use start at -1 rather than 0, so an item whose setter never ran can be told apart
	 * from one set to 0.
	 */
	private long id = -1;
	private long fromId;
	private byte use = -1; // 用途类型
	private String fromName = "";
	public byte getUse() {
		return use;
	}
	public void setUse(byte use) {
		this.use = use;
	}
	public long getFromId() {
		return fromId;
	}
	public void setFromId(long fromId) {
		this.fromId = fromId;
	}
	private List<EquipmentAttr> attrStrs;
	private int totalSecond;//剩余时间（单位秒）
	private String iconUrl;
	private int price;//普通售价
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	private int memberPrice;//VIP售价
	private byte currency;//货币类型
	public byte getStrengthenLv() {
		return strengthenLv;
	}
	public void setStrengthenLv(byte strengthenLv) {
		this.strengthenLv = strengthenLv;
	}
	private byte strengthenLv;//强化等级
	public void release(){
		// Release is requested only while an icon is held, using the same hashCode key setIconUrl
		// fetched with.
		if(icon != null){	
			ResourceManager.getInstance().releaseResource(this.hashCode());
		}
		icon = null;
	}

	public void addAttrs(EquipmentAttr attr){
		// attrStrs stays null until the first attribute arrives, so getAttrStrs returns null for
		// an item with no stats rather than an empty list.
		if(attrStrs == null){
			attrStrs = new ArrayList<EquipmentAttr>();
		}
		attrStrs.add(attr);
	}
	public byte getCurrency() {
		return currency;
	}
	public void setCurrency(byte currency) {
		this.currency = currency;
	}
	public int getMemberPrice() {
		return memberPrice;
	}
	public void setMemberPrice(int memberPrice) {
		this.memberPrice = memberPrice;
	}
	/**
	 * With decrease true, the counter drops by one before formatting, so one call per second
	 * drives a countdown. It keeps falling below zero, but any value of zero or less prints
	 * 00:00:00.
	 */
	public String getLeftTime(boolean decrease){
		if(decrease){
			totalSecond--;
		}
		String leftStr = "";
		if(totalSecond <= 0){
			leftStr = "00:00:00";
		}
		else{
			// Example: 3725 seconds gives hour 1, minutes (3725 - 3600) / 60 = 2 and seconds 5,
			// shown as 01:02:05.
			int hour = totalSecond/3600;
			int minutes = (totalSecond - hour*3600)/60;
			int seconds = totalSecond - hour*3600 - minutes*60;

			// Each part under 10 gets a leading zero. Hours are not capped, so 360000 seconds
			// shows 100:00:00.
			leftStr = (hour>=10?hour:("0"+hour)) + ":" + 
			(minutes>=10?minutes:("0"+minutes)) + ":" + 
			(seconds>=10?seconds:("0"+seconds));
		}
		return leftStr;
	}
	public void setLeftTime(int totalSecond){
		this.totalSecond = totalSecond;
	}
	public String getFromName() {
		return fromName;
	}
	public void setFromName(String fromName) {
		this.fromName = fromName;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public short getRemainDurability() {
		return remainDurability;
	}
	public void setRemainDurability(short remainDurability) {
		this.remainDurability = remainDurability;
	}
	public short getDurability() {
		return durability;
	}
	public void setDurability(short durability) {
		this.durability = durability;
	}
	public int getRepairCost() {
		return repairCost;
	}
	
	public void setRepairCost(int repairCost) {
		this.repairCost = repairCost;
	}
	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
		IBitmap icon = ResourceManager.getInstance().getBitmap(iconUrl, hashCode());
		setIcon(icon);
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
	public short getOrder() {
		return order;
	}
	public void setOrder(short order) {
		this.order = order;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public List<EquipmentAttr> getAttrStrs() {
		return attrStrs;
	}
	public void setAttrStrs(List<EquipmentAttr> attrStrs) {
		this.attrStrs = attrStrs;
	}
	public void addAttackAttr(int min,int max){
		// The attribute is skipped only when min and max sum to zero, so a negative sum still adds
		// a line. Both bounds are stored, min first.
		if(min + max != 0){
			EquipmentAttr attr = new EquipmentAttr(1, "攻击力："+min+"~"+max);
			attr.addValue(min);
			attr.addValue(max);
			addAttrs(attr);
		}
		
	}
	public void addStrengthAttr(int strength){
		// This adder and the single-value adders below drop zero and negative input, so no line
		// appears for an absent stat.
		if(strength > 0){
			EquipmentAttr attr = new EquipmentAttr(2,"力量："+strength);
			attr.addValue(strength);
			addAttrs(attr);
		}
	}
	public void addHarmAttr(int harm){
		if(harm > 0){
			EquipmentAttr attr = new EquipmentAttr(3,"伤害："+harm);
			attr.addValue(harm);
			addAttrs(attr);
		}
	}
	public void addLuckAttr(int luck){
		if(luck > 0){
			EquipmentAttr attr = new EquipmentAttr(4,"幸运："+luck);
			attr.addValue(luck);
			addAttrs(attr);
		}
	}
	public void addHPAttr(int hp){
		if(hp > 0){
			EquipmentAttr attr = new EquipmentAttr(5,"HP："+hp);
			attr.addValue(hp);
			addAttrs(attr);
		}
	}
	public void addHitRate(int hitRate){
		if(hitRate > 0){
			EquipmentAttr attr = new EquipmentAttr(6,"命中："+hitRate);
			attr.addValue(hitRate);
			addAttrs(attr);
		}
	}
	public void addAgility(int agility){
		if(agility > 0){
			EquipmentAttr attr = new EquipmentAttr(7,"敏捷："+agility);
			attr.addValue(agility);
			addAttrs(attr);
		}
	}
	public void addCriticalRate(int critialRate){
		if(critialRate > 0){
			EquipmentAttr attr ;
			// The rate is in hundredths of a percent: 1500 prints 15% and 1250 prints 12.5%, while
			// the raw 1250 is what gets stored.
			if ((critialRate % 100) == 0) {
				attr = new EquipmentAttr(8,
						"暴击率：" + critialRate / 100 + "%");

			} else {
				attr = new EquipmentAttr(8,
						"暴击率：" + ((float) critialRate / 100f) + "%");
			}
			attr.addValue(critialRate);
			addAttrs(attr);
		}
	}
	public void addDoubleHit(int doubleHit){
		if(doubleHit > 0){
			// Integer division drops the fraction here, so 1250 prints 12%, not 12.5% as the crit
			// rate would.
			EquipmentAttr attr = new EquipmentAttr(9,"攻击意识率："+doubleHit/100+"%");
			attr.addValue(doubleHit);
			addAttrs(attr);
		}
	}

	public void addCriticalHarm(int criticalHarm){
		if(criticalHarm > 0){
			EquipmentAttr attr = new EquipmentAttr(11,"暴击伤害："+criticalHarm);
			attr.addValue(criticalHarm);
			addAttrs(attr);
		}
	}

	public void addDefenseAttr(int defense){
		if(defense > 0){
			EquipmentAttr attr = new EquipmentAttr(12,"防御力："+defense);
			attr.addValue(defense);
			addAttrs(attr);
		}
	}
	public void addPhysiqueAttr(int physique){
		if(physique > 0){
			EquipmentAttr attr = new EquipmentAttr(13,"体质："+physique);
			attr.addValue(physique);
			addAttrs(attr);
		}
	}

	public void addDamageDecreaseAttr(int damageDecrease){
		if(damageDecrease > 0){
			EquipmentAttr attr = new EquipmentAttr(14,"伤害减免："+damageDecrease);
			attr.addValue(damageDecrease);
			addAttrs(attr);
		}
	}

	public void addDodgeAttr(int dodge){
		if(dodge > 0){
			EquipmentAttr attr = new EquipmentAttr(15,"闪避："+dodge);
			attr.addValue(dodge);
			addAttrs(attr);
		}
	}

	public void addAttack(int attack){
		if(attack > 0){
			EquipmentAttr attr = new EquipmentAttr(16,"攻击力："+attack);
			attr.addValue(attack);
			addAttrs(attr);
		}
	}
	/**
	 * Type codes 10 to 70 select the artifact line after trimming, and they do not collide with
	 * the stat codes 1 to 9 and 11 to 16 above. Any other code adds nothing, and a null type
	 * throws a NullPointerException at trim.
	 */
	public void addArtifaceAttr(String type,int val){
		EquipmentAttr attr = null;
		// Taking the absolute value first means -5 and 5 give the same text and the same stored
		// value.
		val = Math.abs(val);
		if(type.trim().equals("10")){
			attr = new EquipmentAttr(10, "角色战斗力上限+"+val);
		}else if(type.trim().equals("20")){
			attr = new EquipmentAttr(20, "角色每点战斗力回复时间减少"+val+"S");
		}else if(type.trim().equals("30")){
			attr = new EquipmentAttr(30, "角色怒气值上限+"+val);
		}else if(type.trim().equals("40")){
			attr = new EquipmentAttr(40, "精灵灵力值上限+"+val);
		}else if(type.trim().equals("50")){
			attr = new EquipmentAttr(50, "精灵每5点灵气值回复时间减少"+val+"S");
		}else if(type.trim().equals("60")){
			// As with the double-hit rate, integer division turns 250 into 2%.
			attr = new EquipmentAttr(60, "精灵装备操作成功率+"+val/100+"%");
		}else if(type.trim().equals("70")){
			attr = new EquipmentAttr(70, "精灵探索物品获得率+"+val/100+"%");
		}
		if(attr != null){
			attr.addValue(val);
			addAttrs(attr);
		}
	}
}
