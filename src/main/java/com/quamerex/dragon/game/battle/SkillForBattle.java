/*
 * Wraps a Skill with battle-time cooldown state and chooses the effect animation for it. isCD
 * compares the time since startCD with the skill's cooldown in seconds. A negative cooldown makes
 * a skill usable until its first use, then blocked while the used flag stays set.
 * getEffectAnimationType maps the skill code to one of the animation ids 30 to 46, and most codes
 * fall back to the charge id 40. getEffectAnimationUrl, a static method, turns an id into a
 * resource path. Ids with no path of their own get the same default image that id 40 uses.
 * Chaining the two gives the resource to play for a skill.
 */
package com.quamerex.dragon.game.battle;

import com.quamerex.dragon.bean.Skill;

/**
 * 战斗用的技能
 * 
 */
public class SkillForBattle {

	/**
	 * Animation ids 30 to 46, passed to getEffectAnimationUrl and returned by
	 * getEffectAnimationType.
	 */
	public static final byte SKILL_ANI_ZHONG_ZHAN = 30;
	public static final byte SKILL_ANI_SI_LIE = 31;
	public static final byte SKILL_ANI_JIAN_TA = 32;
	public static final byte SKILL_ANI_XUAN_FENG_ZHAN = 33;
	public static final byte SKILL_ANI_NUE_SHA = 34;
	public static final byte SKILL_ANI_GUI_MEI = 35;
	public static final byte SKILL_ANI_DUAN_GU = 36;
	public static final byte SKILL_ANI_SHA_NUE_DI_DAI = 37;
	public static final byte SKILL_ANI_HUO_CHONG = 38;
	public static final byte SKILL_ANI_XI_XUE = 39;
	public static final byte SKILL_ANI_XU_LI = 40;
	public static final byte SKILL_ANI_SI_DOU = 41;
	public static final byte SKILL_ANI_XIAN_JI = 42;
	public static final byte SKILL_ANI_SHENG_GUANG_JIANG_LIN = 43;
	public static final byte SKILL_ANI_HUO_LIU_XING = 44;
	public static final byte SKILL_ANI_HEI_DONG = 45;
	public static final byte SKILL_ANI_BAO_FENG_XUE = 46;

	/**
	 * Skill codes compared by equals against skill.getCode().
	 */
	public static final String SKILL_CODE_ZHONG_ZHAN = "S00001";
	public static final String SKILL_CODE_SI_LIE = "S00006";
	public static final String SKILL_CODE_JIAN_TA = "S00011";
	public static final String SKILL_CODE_XUAN_FENG_ZHAN = "S00016";
	public static final String SKILL_CODE_NUE_SHA = "S00021";
	public static final String SKILL_CODE_GUI_MEI = "S00026";
	public static final String SKILL_CODE_DUAN_GU = "S00031";
	public static final String SKILL_CODE_SHA_NUE_DI_DAI = "S00036";
	public static final String SKILL_CODE_HUO_CHONG = "S00041";
	public static final String SKILL_CODE_XI_XUE = "S00046";
	public static final String SKILL_CODE_XU_LI = "S00051";
	public static final String SKILL_CODE_SI_DOU = "S00056";
	public static final String SKILL_CODE_XIAN_JI = "S00061";
	public static final String SKILL_CODE_SHENG_GUANG_JIANG_LIN = "S00066";
	public static final String SKILL_CODE_HUO_LIU_XING = "S00067";
	public static final String SKILL_CODE_HEI_DONG = "S00068";
	public static final String SKILL_CODE_BAO_FENG_XUE = "S00069";

	/**
	 * System.currentTimeMillis() value at the last startCD; while it is 0, the elapsed time is
	 * huge, so a non-negative cooldown reports no CD before first use.
	 */
	private long cdStart;
	private boolean isUsed;

	private Skill skill;

	public SkillForBattle(Skill skill) {
		this.skill = skill;

	}

	public boolean isCD() {
		// Before first use, a negative cooldown falls to the else branch, where elapsed < negative
		// * 1000 is false, so the skill is available; after use it stays blocked until
		// setUsed(false).
		if (skill.getCoolDownTime() < 0 && isUsed()) {
			return true;
		} else {
			// The cooldown is in seconds; a cooldown of 5 blocks the skill for 5000 ms after
			// startCD.
			return System.currentTimeMillis() - cdStart < (skill
					.getCoolDownTime()) * 1000;
		}

	}

	public void startCD() {
		// Sets both the timestamp and the used flag; the negative-cooldown rule in isCD depends on
		// the flag.
		cdStart = System.currentTimeMillis();
		setUsed(true);
	}

	/**
	 * @return the skill
	 */
	public Skill getSkill() {
		return skill;
	}

	/**
	 * @param skill
	 *            the skill to set
	 */
	public void setSkill(Skill skill) {
		this.skill = skill;
	}

	/**
	 * @return the isUsed
	 */
	public boolean isUsed() {
		return isUsed;
	}

	/**
	 * @param isUsed
	 *            the isUsed to set
	 */
	public void setUsed(boolean isUsed) {
		this.isUsed = isUsed;
	}

	/**
	 * 获取技能效果动画 资源地址
	 * 
	 * @param skillAniId
	 * @return
	 */
	public static String getEffectAnimationUrl(byte skillAniId) {
		// Cases that only break, and unknown ids, return this default, the same path id 40 maps
		// to.
		String url = "/juqi.png";
		switch (skillAniId) {
		case SkillForBattle.SKILL_ANI_ZHONG_ZHAN:
			url = "/swf/zhongji.swf";
			break;
		case SkillForBattle.SKILL_ANI_SI_LIE:
			url = "/swf/silie.swf";
			break;
		case SkillForBattle.SKILL_ANI_JIAN_TA:
			url = "/swf/jianta.swf";
			break;
		case SkillForBattle.SKILL_ANI_XUAN_FENG_ZHAN:
			url = "/swf/xuanfeng.swf";
			break;
		case SkillForBattle.SKILL_ANI_NUE_SHA:
			url = "/swf/nueshan.swf";
			break;
		case SkillForBattle.SKILL_ANI_GUI_MEI:
			url = "/swf/guimei.swf";
			break;
		case SkillForBattle.SKILL_ANI_DUAN_GU:
			url = "/swf/duangu.swf";
			break;
		case SkillForBattle.SKILL_ANI_SHA_NUE_DI_DAI:
			url = "/swf/nueshadidai.swf";
			break;
		case SkillForBattle.SKILL_ANI_HUO_CHONG:
			break;
		case SkillForBattle.SKILL_ANI_XI_XUE:
			break;
		case SkillForBattle.SKILL_ANI_XU_LI:
			url = "/juqi.png";
			break;
		case SkillForBattle.SKILL_ANI_SI_DOU:
			break;
		case SkillForBattle.SKILL_ANI_XIAN_JI:
			break;
		case SkillForBattle.SKILL_ANI_SHENG_GUANG_JIANG_LIN:
			// These two paths are under /assets rather than /swf.
			url = "/assets/guangxiao_shengguang.swf";
			break;
		case SkillForBattle.SKILL_ANI_HUO_LIU_XING:
			url = "/assets/guangxiao_huoliuxing.swf";
			break;
		case SkillForBattle.SKILL_ANI_HEI_DONG:
			url = "/swf/guangxiao_heidong.swf";
			break;
		case SkillForBattle.SKILL_ANI_BAO_FENG_XUE:
			url = "/swf/guangxiao_baofengxue.swf";
			break;

		default:
			break;
		}
		return url;

	}

	public byte getEffectAnimationType() {
		// Codes marked to use the default, and codes not listed, keep id 40; for example S00001
		// gives 40 and so the default image, while S00011 gives 32 and /swf/jianta.swf.
		byte type = SKILL_ANI_XU_LI;
		// Every branch calls skill.getCode() again, so skill must be non-null, and a null code
		// matches no branch and keeps the default.
		if (SKILL_CODE_ZHONG_ZHAN.equals(skill.getCode())) {// 重击
			// 使用默认动画
		} else if (SKILL_CODE_SI_LIE.equals(skill.getCode())) {// 撕裂
			// 使用默认动画
		} else if (SKILL_CODE_JIAN_TA.equals(skill.getCode())) {// 剑塔
			type = SKILL_ANI_JIAN_TA;
		} else if (SKILL_CODE_XUAN_FENG_ZHAN.equals(skill.getCode())) {// 旋风
			type = SKILL_ANI_XUAN_FENG_ZHAN;
		} else if (SKILL_CODE_NUE_SHA.equals(skill.getCode())) {// 虐杀
			// 使用默认动画
		} else if (SKILL_CODE_GUI_MEI.equals(skill.getCode())) {// 鬼魅
			type = SKILL_ANI_GUI_MEI;
		} else if (SKILL_CODE_DUAN_GU.equals(skill.getCode())) {// 断骨
			type = SKILL_ANI_DUAN_GU;
		} else if (SKILL_CODE_SHA_NUE_DI_DAI.equals(skill.getCode())) {
			type = SKILL_ANI_SHA_NUE_DI_DAI;
		} else if (SKILL_CODE_HUO_CHONG.equals(skill.getCode())) {
			// 使用默认动画
		} else if (SKILL_CODE_XI_XUE.equals(skill.getCode())) {
			// 使用默认动画
		} else if (SKILL_CODE_XU_LI.equals(skill.getCode())) {
			type = SKILL_ANI_XU_LI;
		} else if (SKILL_CODE_SI_DOU.equals(skill.getCode())) {
			// 使用默认动画
		} else if (SKILL_CODE_XIAN_JI.equals(skill.getCode())) {
			// 使用默认动画
		} else if (SKILL_CODE_SHENG_GUANG_JIANG_LIN.equals(skill.getCode())) {
			type = SKILL_ANI_SHENG_GUANG_JIANG_LIN;
		} else if (SKILL_CODE_HUO_LIU_XING.equals(skill.getCode())) {
			type = SKILL_ANI_HUO_LIU_XING;
		} else if (SKILL_CODE_HEI_DONG.equals(skill.getCode())) {
			type = SKILL_ANI_HEI_DONG;
		} else if (SKILL_CODE_BAO_FENG_XUE.equals(skill.getCode())) {
			type = SKILL_ANI_BAO_FENG_XUE;
		}
		return type;
	}
}
