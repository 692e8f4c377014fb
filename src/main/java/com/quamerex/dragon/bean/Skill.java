/*
 * Describes one battle skill on top of Buff: learning conditions, cooldown, targeting, damage and
 * cost modifiers, and an optional contained Buff. slotPosition drives the gesture lookup by
 * indexing two parallel eight-entry tables, one of gesture letters and one of image paths. It must
 * therefore be between 1 and 8 before getGestureName or getGuestureImg is called. The gesture
 * bitmap is loaded on first use and cached until release clears it. Several getters turn coded
 * byte values and the cost value into display text.
 */
package com.quamerex.dragon.bean;

import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

public class Skill extends Buff{
	//studyType：学习条件类别
	//targetType：目标解析：1-敌人 2-自己
	//targetLimit:  目标属性限制： 默认为-1 ; 2：目标没buff      3-目标有buff
	//vampireHpPercent :吸血百分比
	private int studyLevel;//学习条件等级
	private short coolDownTime;//冷却时间
	private byte studyType;//学习条件类别
	private byte targetType;
	private byte targetLimits;
	private String profession;//特定职业的技能
	private short additionalMinDamagePercent;//附加伤害百分比（最小状态）
	private short additionalMaxDamagePercent;//附加伤害百分比（最大状态）
	private short additionalCritDamagePercent;//附加暴击伤害百分比
	private int magicDamage;//附加伤害一个固定值，在最小伤害和最大伤害的基础上
	private short mercenaryHp2SelfAttackPercent;//减少佣兵hp ，增加自己的攻击力（减多少佣兵的hp，增加多少hp的自己攻击力）
	private short mercenaryHp2SelfHpPercent;//减少佣兵hp ，增加自己的hp（减少佣兵的hp，增加多少hp的自己的hp
	private short consumeRoleHpPercent;//角色消耗自己hp
	private short consumeBossHpPercent;//角色消耗boss消耗hp
	private short consumeRound2Mp;//自己的行动回合少m消耗值 例如：减少3
	private short vampireHpPercent;//vampireHpPercent:吸血百分比
	private int consume;//施放消耗
	private int palsy;//麻痹值
	private short slotPosition;//槽位
	private byte isFitSkill;//是否适用手势
	
	private short attackNum;//真空剑专用，攻击次数
	private short damagePerAttackMin;//真空剑专用，每次攻击的最小伤害百分比
	private short damagePerAttackMax;//真空剑专用，每次攻击的最大伤害百分比
	private byte isOpen;//是否开放该技能
	private byte vipInfo;//0:没有该属性,1:达到vip条件,2:没有达到vip条件
	private boolean isCooldown;//是否处于冷却状态
	private Buff buff;//技能所包含的buff
	
	private byte skillKind;//1终结技，2控制技
	private byte skillType;//1buff,2debuff
	/**
	 * Gesture letters indexed by slotPosition - 1. Entry i matches entry i of GUESTRUE_IMG, so
	 * both arrays must keep the same length and order.
	 */
	public static final String[] GUESTURE_NAME = {"L", "J", "C", "U", "S", "V", "Z", "O"};
	/**
	 * Image paths for the gesture letters, in the same order as GUESTURE_NAME, loaded through
	 * ResourceManager by getGuestureImg.
	 */
	public static final String[] GUESTRUE_IMG = {"/zhandou_zimu_l.png","/zhandou_zimu_j.png","/zhandou_zimu_c.png",
											  "/zhandou_zimu_u.png","/zhandou_zimu_s.png","/zhandou_zimu_v.png",
											  "/zhandou_zimu_z.png","/zhandou_zimu_o.png"
	};
	/**
	 * Cache for the gesture bitmap: null until the first getGuestureImg call, and null again after
	 * release.
	 */
	private IBitmap guestureImg;
	/**
	 * @return 功能是否开放 
	 */
	public byte getIsOpen() {
		return isOpen;
	}
	/**
	 * @return 0:没有该属性,1:达到vip条件,2:没有达到vip条件
	 */
	public byte getVipInfo() {
		return vipInfo;
	}
	/**
	 * @param vipInfo 0:没有该属性,1:达到vip条件,2:没有达到vip条件
	 */
	public void setVipInfo(byte vipInfo) {
		this.vipInfo = vipInfo;
	}
	/**
	 * @param isOpen 功能是否开放 
	 */
	public void setIsOpen(byte isOpen) {
		this.isOpen = isOpen;
	}
	/**
	 * @return 技能槽位
	 */
	public short getSlotPosition() {
		return slotPosition;
	}
	/**
	 * @param slotPosition 技能槽位
	 */
	public void setSlotPosition(short slotPosition) {
		this.slotPosition = slotPosition;
	}
	/**
	 * @return 技能职业
	 */
	public String getProfession() {
		return profession;
	}
	/**
	 * @param profession 技能职业
	 */
	public void setProfession(String profession) {
		this.profession = profession;
	}
	/**
	 * @return 施放消耗
	 */
	public int getConsume() {
		return consume;
	}
	
	public String getConsumeStr() {
		String consumeStr = "";
		// Maps the stored cost to text. Both 1 and -1 show 不消耗, 0 shows 全部消耗, and any other value
		// prints as its number, so a cost of 30 gives the text 30.
		if(consume == 1 || consume == -1){
			consumeStr = "不消耗";
		}else if(consume == 0){
			consumeStr = "全部消耗";
		}else{
			consumeStr = consume+"";
		}
		return consumeStr;
	}

	/**
	 * @param consume 施放消耗
	 */
	public void setConsume(int consume) {
		this.consume = consume;
	}
	/**
	 * @return 是否处于冷却状态
	 */
	public boolean isCooldown() {
		return isCooldown;
	}
	/**
	 * @param isCooldown 是否处于冷却状态
	 */
	public void setCooldown(boolean isCooldown) {
		this.isCooldown = isCooldown;
	}
	/**
	 * @return 所含buff
	 */
	public Buff getBuff() {
		return buff;
	}
	/**
	 * @param buff 所含buff
	 */
	public void setBuff(Buff buff) {
		this.buff = buff;
	}
	
	public void release() {
		// Releases the inherited Buff state first, then the contained buff if one is set. Last, it
		// drops the cached gesture bitmap reference so the next getGuestureImg call loads it
		// again.
		super.release();
		if(buff != null){
			buff.release();
		}
		guestureImg = null;
	}
	/**
	 * @return 技能手势名
	 */
	public String getGestureName() {
		// Slot 1 maps to index 0 (L) and slot 8 to index 7 (O). A slot of 0, which is the default,
		// or a slot above 8 puts the index out of range and throws ArrayIndexOutOfBoundsException.
		return GUESTURE_NAME[slotPosition - 1];
	}
	/**
	 * @return 技能类型字符串。0攻击，1buff，2debuff
	 */
	public String getSkillTypeStr(){
		String typeStr = "";
		// Only 1 and 2 have their own labels. The value 0 and any other value fall through to the
		// attack label.
		if(skillType == 1){
			typeStr = "buff";
		}else if(skillType == 2){
			typeStr = "debuff";
		}else{
			typeStr = "攻击";
		}
		return typeStr;
	}
	/**
	 * @return 技能种类字符串。1终结技，2控制技
	 */
	public String getSkillKindStr(){
		String kindStr = "";
		// Only 1 is tested, so 2 and every other value, including the default 0, show the
		// control-skill label.
		if(skillKind == 1){
			kindStr = "终结技";
		}else{
			kindStr = "控制技";
		}
		return kindStr;
	}
	/**
	 * @return 技能类型。0攻击，1buff，2debuff
	 */
	public byte getSkillType() {
		return skillType;
	}
	/**
	 * @param skillType 技能类型。0攻击，1buff，2debuff
	 */
	public void setSkillType(byte skillType) {
		this.skillType = skillType;
	}
	/**
	 * @return 技能种类。1终结技，2控制技
	 */
	public byte getSkillKind() {
		return skillKind;
	}
	/**
	 * @param skillKind 技能种类。1终结技，2控制技
	 */
	public void setSkillKind(byte skillKind) {
		this.skillKind = skillKind;
	}
	public int getStudyLevel() {
		return studyLevel;
	}

	public void setStudyLevel(int studyLevel) {
		this.studyLevel = studyLevel;
	}

	public short getCoolDownTime() {
		return coolDownTime;
	}

	public void setCoolDownTime(short coolDownTime) {
		this.coolDownTime = coolDownTime;
	}

	public byte getStudyType() {
		return studyType;
	}

	public void setStudyType(byte studyType) {
		this.studyType = studyType;
	}

	public byte getTargetType() {
		return targetType;
	}

	public void setTargetType(byte targetType) {
		this.targetType = targetType;
	}

	public byte getTargetLimits() {
		return targetLimits;
	}

	public void setTargetLimits(byte targetLimits) {
		this.targetLimits = targetLimits;
	}

	public short getAdditionalMinDamagePercent() {
		return additionalMinDamagePercent;
	}

	public void setAdditionalMinDamagePercent(short additionalMinDamagePercent) {
		this.additionalMinDamagePercent = additionalMinDamagePercent;
	}

	public short getAdditionalMaxDamagePercent() {
		return additionalMaxDamagePercent;
	}

	public void setAdditionalMaxDamagePercent(short additionalMaxDamagePercent) {
		this.additionalMaxDamagePercent = additionalMaxDamagePercent;
	}

	public short getAdditionalCritDamagePercent() {
		return additionalCritDamagePercent;
	}

	public void setAdditionalCritDamagePercent(short additionalCritDamagePercent) {
		this.additionalCritDamagePercent = additionalCritDamagePercent;
	}

	public int getMagicDamage() {
		return magicDamage;
	}

	public void setMagicDamage(int magicDamage) {
		this.magicDamage = magicDamage;
	}

	public short getMercenaryHp2SelfAttackPercent() {
		return mercenaryHp2SelfAttackPercent;
	}

	public void setMercenaryHp2SelfAttackPercent(
			short mercenaryHp2SelfAttackPercent) {
		this.mercenaryHp2SelfAttackPercent = mercenaryHp2SelfAttackPercent;
	}

	public short getMercenaryHp2SelfHpPercent() {
		return mercenaryHp2SelfHpPercent;
	}

	public void setMercenaryHp2SelfHpPercent(short mercenaryHp2SelfHpPercent) {
		this.mercenaryHp2SelfHpPercent = mercenaryHp2SelfHpPercent;
	}

	public short getConsumeRoleHpPercent() {
		return consumeRoleHpPercent;
	}

	public void setConsumeRoleHpPercent(short consumeRoleHpPercent) {
		this.consumeRoleHpPercent = consumeRoleHpPercent;
	}

	public short getConsumeBossHpPercent() {
		return consumeBossHpPercent;
	}

	public void setConsumeBossHpPercent(short consumeBossHpPercent) {
		this.consumeBossHpPercent = consumeBossHpPercent;
	}

	public short getConsumeRound2Mp() {
		return consumeRound2Mp;
	}

	public void setConsumeRound2Mp(short consumeRound2Mp) {
		this.consumeRound2Mp = consumeRound2Mp;
	}

	public short getVampireHpPercent() {
		return vampireHpPercent;
	}

	public void setVampireHpPercent(short vampireHpPercent) {
		this.vampireHpPercent = vampireHpPercent;
	}
	/**
	 * @return 麻痹值
	 */
	public int getPalsy() {
		return palsy;
	}
	/**
	 * @param palsy 麻痹值
	 */
	public void setPalsy(int palsy) {
		this.palsy = palsy;
	}
	/**
	 * @return 是否适用手势
	 */
	public byte getIsFitSkill() {
		return isFitSkill;
	}
	/**
	 * @param isFitSkill 是否适用手势
	 */
	public void setIsFitSkill(byte isFitSkill) {
		this.isFitSkill = isFitSkill;
	}
	/**
	 * @return 真空剑专用，攻击次数
	 */
	public short getAttackNum() {
		return attackNum;
	}
	/**
	  * @param attackNum 真空剑专用，攻击次数
	 */
	public void setAttackNum(short attackNum) {
		this.attackNum = attackNum;
	}
	/**
	 * @return 真空剑专用，每次攻击的最小伤害百分比
	 */
	public short getDamagePerAttackMin() {
		return damagePerAttackMin;
	}
	/**
	 * @param damagePerAttackMin 真空剑专用，每次攻击的最小伤害百分比
	 */
	public void setDamagePerAttackMin(short damagePerAttackMin) {
		this.damagePerAttackMin = damagePerAttackMin;
	}
	/**
	 * @return 真空剑专用，每次攻击的最大伤害百分比
	 */
	public short getDamagePerAttackMax() {
		return damagePerAttackMax;
	}
	/**
	 * @param damagePerAttackMax 真空剑专用，每次攻击的最大伤害百分比
	 */
	public void setDamagePerAttackMax(short damagePerAttackMax) {
		this.damagePerAttackMax = damagePerAttackMax;
	}
	/**
	 * @return 手势图片
	 */
	public IBitmap getGuestureImg() {
		// Loads the image for the current slot on first use, tagged with this object's hashCode as
		// owner, and returns the cached bitmap afterwards. A bitmap set through setGuestureImg is
		// returned as is. The slot must be between 1 and 8, the same range as getGestureName.
		if(guestureImg == null){
			guestureImg = ResourceManager.getInstance().getBitmap(GUESTRUE_IMG[getSlotPosition() - 1], hashCode());
		}
		return guestureImg;
	}
	/**
	 * @param guestureImg 手势图片
	 */
	public void setGuestureImg(IBitmap guestureImg) {
		this.guestureImg = guestureImg;
	}
}
