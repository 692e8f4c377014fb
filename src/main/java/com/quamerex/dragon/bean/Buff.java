/*
 * Describes a skill or status effect: identity and level, display name, text and icon, a type
 * code, a duration, and combat modifiers stored mostly as short percentages or min-max ranges.
 * Values arrive only through the setters, and nothing is derived from them. The one side effect is
 * the icon. setIconUrl fetches a bitmap from the shared ResourceManager under this object's
 * hashCode, and release frees that key and clears the icon, so release belongs after the Buff is
 * no longer shown.
 */
package com.quamerex.dragon.bean;

import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

/**
 * <p>Buff</p>
 * <p>buff描述技能</p>
 */
public class Buff {

	/**
	 * 类型&gt;攻击技能&lt;
	 */
	public static final byte SKILL_TYPE_ATTACK = (byte) 0;
	/**
	 * 类型&gt;补益技能&lt;
	 */
	public static final byte SKILL_TYPE_BUFF = (byte) 1;
	/**
	 * 类型&gt;buff类&lt;
	 */
	public static final byte BUFF_TYPE_BUFF = (byte) 1;
	/**
	 * 类型&gt;debuff类&lt;
	 */
	public static final byte BUFF_TYPE_DEBUFF = (byte) 2;

	// 编码
	private String code;
	// 引用编码
	private long refid;
	// id
	private long id;
	// 等级
	private int level;
	// 名字
	private String name;
	// 描述
	private String detail;
	// icon下载路径
	private String iconUrl;
	// icon
	private IBitmap icon;


	// 类型
	private int type;
	// 持续时间
	private int duration;
	// 防御减额百分比
	private short defensePercent;
	// 是否沉默
	private boolean isSilent;
	// 增加攻击伤害百分比
	private short attackDmagePercent;
	// 受攻击伤害百分比
	private short underAttackDamagePercent;
	// 流血，每秒掉血百分比, 最小
	private short damage2HpPercentMin;
	// 流血，每秒掉血百分比, 最大
	private short damage2HpPercentMax;
	// 命中率
	private short hit;
	// 反弹，反弹伤害百分百, 最小
	private short beatBackRateMin;
	// 反弹，反弹伤害百分百, 最大
	private short beatBackRateMax;
	// 是否可以移动
	private boolean isCantMove;
	// 暴击率
	private short critRatePercent;
	// 燃烧，每秒掉血百分比,最小
	private short dropHpDurationMin;
	// 燃烧，每秒掉血百分比,最大
	private short dropHpDurationMax;
	
	/**
	 * Burn is kept as a per-second hit-point loss range. This lower bound pairs with
	 * getDropHpDurationMax, and nothing here keeps the minimum at or below the maximum.
	 */
	public short getDropHpDurationMin() {
		return dropHpDurationMin;
	}

	public void setDropHpDurationMin(short dropHpDurationMin) {
		this.dropHpDurationMin = dropHpDurationMin;
	}

	public short getDropHpDurationMax() {
		return dropHpDurationMax;
	}

	public void setDropHpDurationMax(short dropHpDurationMax) {
		this.dropHpDurationMax = dropHpDurationMax;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public long getRefid() {
		return refid;
	}

	public void setRefid(long refid) {
		this.refid = refid;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
		// The bitmap is requested under hashCode(), the same key release() passes back to the
		// manager, so the fetch and the release must go through the same instance. The result is
		// stored through setIcon.
		IBitmap icon = ResourceManager.getInstance().getBitmap(iconUrl, hashCode());
		setIcon(icon);
	}

	public IBitmap getIcon() {
		return icon;
	}

	public void setIcon(IBitmap icon) {
		this.icon = icon;
	}
	
	/**
	 * 释放资源
	 * 
	 */
	public void release() {
		// Frees what the manager holds under this object's key and drops the reference, so getIcon
		// returns null until setIconUrl or setIcon runs again.
		ResourceManager.getInstance().releaseResource(hashCode());
		icon = null;
	}

	public int getType() {
		return type;
	}

	/**
	 * The field is an int while the type constants are bytes; they widen to the same value. A
	 * value of 1 equals both SKILL_TYPE_BUFF and BUFF_TYPE_BUFF, so the caller decides which set
	 * of constants applies.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public short getDefensePercent() {
		return defensePercent;
	}

	/**
	 * Like the other percentage fields, this is a short. An int of 40000 cast on the way in
	 * becomes -25536, so values must stay within -32768 to 32767.
	 */
	public void setDefensePercent(short defensePercent) {
		this.defensePercent = defensePercent;
	}

	public boolean isSilent() {
		return isSilent;
	}

	public void setSilent(boolean isSilent) {
		this.isSilent = isSilent;
	}

	public short getAttackDmagePercent() {
		return attackDmagePercent;
	}

	public void setAttackDmagePercent(short attackDmagePercent) {
		this.attackDmagePercent = attackDmagePercent;
	}

	public short getUnderAttackDamagePercent() {
		return underAttackDamagePercent;
	}

	public void setUnderAttackDamagePercent(short underAttackDamagePercent) {
		this.underAttackDamagePercent = underAttackDamagePercent;
	}

	/**
	 * Bleed uses the same min-max layout as burn, with getDamage2HpPercentMax as its upper bound,
	 * again with no ordering check.
	 */
	public short getDamage2HpPercentMin() {
		return damage2HpPercentMin;
	}

	public void setDamage2HpPercentMin(short damage2HpPercentMin) {
		this.damage2HpPercentMin = damage2HpPercentMin;
	}

	public short getDamage2HpPercentMax() {
		return damage2HpPercentMax;
	}

	public void setDamage2HpPercentMax(short damage2HpPercentMax) {
		this.damage2HpPercentMax = damage2HpPercentMax;
	}

	public short getHit() {
		return hit;
	}

	public void setHit(short hit) {
		this.hit = hit;
	}

	public short getBeatBackRateMin() {
		return beatBackRateMin;
	}

	public void setBeatBackRateMin(short beatBackRateMin) {
		this.beatBackRateMin = beatBackRateMin;
	}

	public short getBeatBackRateMax() {
		return beatBackRateMax;
	}

	public void setBeatBackRateMax(short beatBackRateMax) {
		this.beatBackRateMax = beatBackRateMax;
	}

	public boolean isCantMove() {
		return isCantMove;
	}

	public void setCantMove(boolean isCantMove) {
		this.isCantMove = isCantMove;
	}

	public short getCritRatePercent() {
		return critRatePercent;
	}

	public void setCritRatePercent(short critRatePercent) {
		this.critRatePercent = critRatePercent;
	}

}
