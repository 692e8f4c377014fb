/*
 * Defines the byte ids that tag each animation by kind, two timing constants, and the factory
 * methods that build the animations. AnimationManager finds animations by comparing
 * IAnimation.getType() with these ids. It treats the TYPE_STAND animation as its anchor and
 * reaches children inside move suits through the TYPE_JUMP_1, TYPE_JUMP_2 and TYPE_STAND ids. The
 * creat methods each return an IAnimation, several of them taking delay, frame-event and
 * scaling-width arguments.
 */
package com.quamerex.dragon.game.main;

import android.graphics.Point;
import android.graphics.PointF;

import cn.quamerex.ui.animation.IAnimation;

import com.quamerex.dragon.game.battle.DamageData;

/**
 * 创建各类动画的工厂接口及动画类型定义
 */
public interface AnimationFactoryInterface {
	/**
	 * Interface fields are implicitly public static final, so every value here is a compile-time
	 * constant shared by all implementors.
	 */
	public short DELAY = 40;
	
	/**
	 * Type ids are compared against IAnimation.getType(). AnimationManager.getAnimation returns
	 * only the first animation with a matching id, so a second animation with the same id cannot
	 * be reached by type.
	 */
	public byte TYPE_STAND=1;//站立
	public byte TYPE_WAVE_SWORD=2;//剑气
	public byte TYPE_ATTACK=3;//攻击
	public byte TYPE_UNDER_ATTACK=4;//被攻击
	public byte TYPE_EFFECT=5;
	public byte TYPE_START_STAND_SHADOW=6;//开始到站立间
	public byte TYPE_END_STAND_SHADOW=7;//站立到结束间
	public byte TYPE_MOVE=8;
	public byte TYPE_SKILL_S=9;//S技能
	public byte TYPE_IMAGE_S=10;//S轰出来的图片
	public byte TYPE_DISAPPEAR=11;//消失
	public byte TYPE_QTE=12;
	public byte TYPE_EFFECT_JU_QI=13;
	public byte TYPE_EFFECT_XUAN_FENG=14;
	public byte TYPE_FIGHT_BEFORE=15;//打斗前动画
	public byte TYPE_YOU_LOSE=16;//你输了
	public byte TYPE_YOU_WIN=17;//你赢了
	public byte TYPE_PERFECT=18;//完美执行
	public byte TYPE_DAMAGE_FLAGS=19;//伤害数字
	public byte TYPE_QTE_NAME=20;
	public byte TYPE_QTE_LINE=21;
	public byte TYPE_PEN_XUE = 22;//喷血
	public byte TYPE_QTE_XING_ZHUO = 23;
	public byte TYPE_QTE_BLADE_TRACE = 24;//QTE刀迹
	public byte TYPE_JUMP_1=25;
	public byte TYPE_JUMP_2=26;
	public byte TYPE_QUICK_QTE = 27;
	public byte TYPE_QUICK_QTE_ATTACK_FRAME = 28;
	public byte TYPE_SKILL_EFFECT = 29;
	public byte TYPE_SKILL_ZHONG_ZHAN = 30;//终战
	public byte TYPE_SKILL_SI_LIE = 31;//撕裂
	public byte TYPE_SKILL_JIAN_TA = 32;//剑塔
	public byte TYPE_SKILL_XUAN_FENG_ZHAN = 33;//旋风斩
	public byte TYPE_SKILL_NUE_SHA = 34;//虐杀
	public byte TYPE_SKILL_GUI_MEI = 35;//诡魅
	public byte TYPE_SKILL_DUAN_GU = 36;//断骨
	public byte TYPE_SKILL_SHA_NUE_DI_DAI = 37;//嗜虐地带
	public byte TYPE_SKILL_HUO_CHONG = 38;//火冲
	public byte TYPE_SKILL_XI_XUE = 39;//吸血
	public byte TYPE_SKILL_XU_LI = 40;//虚力
	public byte TYPE_SKILL_SI_DOU = 41;//死斗
	public byte TYPE_SKILL_XIAN_JI = 42;//献祭
	public byte TYPE_SKILL_SHENG_GUANG_JIANG_LIN = 43;//圣光降临
	public byte TYPE_SKILL_HUO_LIU_XING = 44;//火流星
	public byte TYPE_SKILL_HEI_DONG = 45;//黑洞
	public byte TYPE_SKILL_BAO_FENG_XUE = 46;//暴风血
	public byte TYPE_GUESTURE = 47;
	public byte TYPE_ENEMY_QTE = 48;
	public byte TYPE_ENEMY_BODY_SHADOW_1 = 49;
	public byte TYPE_ENEMY_BODY_SHADOW_2 = 50;
	public byte TYPE_ENEMY_BODY_SHADOW_3 = 52;
	public byte TYPE_ENEMY_BODY_SHADOW_SUB_1 = 53;//SUB
	public byte TYPE_ENEMY_BODY_SHADOW_SUB_2 = 54;//SUB
	public byte TYPE_ENEMY_BODY_SHADOW_SUB_3 = 55;//SUB
	public byte TYPE_ENEMY_BODY_SHADOW_SUB_4 = 56;//SUB
	public byte TYPE_ENEMY_BODY_SHADOW_SUB_5 = 57;//SUB
	
	public byte TYPE_LUN_PAN_SELF = 58;
	public byte TYPE_LUN_PAN_ENEMY = 59;
	
	//teach
	public byte TYPE_TEACH_ENEMY_1 = 60;
	public byte TYPE_TEACH_ENEMY_2 = 61;
	/**
	 * TYPE_ENEMY_DEAD takes 51, which lies between TYPE_ENEMY_BODY_SHADOW_2 (50) and
	 * TYPE_ENEMY_BODY_SHADOW_3 (52), so the ids 1 through 61 are each used exactly once.
	 */
	public byte TYPE_ENEMY_DEAD = 51;
	
	/**
	 * AnimationManager.playMoveAnimation passes this as the duration for the body-shadow path move
	 * (move type 1). At 20000 it fits within a short's maximum of 32767.
	 */
	public short BODY_SHADOW_DELAY = 20000;
	public IAnimation creatFightBefore();
	public IAnimation creatSkillSAnimationSuit();
	public IAnimation creatFireBallAnimation();
	public IAnimation creatSImageAnimation();
	public IAnimation creatWaveSwordAnimation();
	public IAnimation creatAttackAnimation(int delay,int frameEventEx,int scallingWidth);
	public IAnimation creatStandAnimation(int delay,int frameEventEx,int scallingWidth);
	public IAnimation creatUnderAttackAnimation(int delay,int frameEventEx,int scallingWidth);
	public IAnimation creatDisappearAnimation();
	public IAnimation creatEndStandShadowAnimation();
	public IAnimation creatStartStandShadowAnimation();
	public IAnimation creatMoveAnimationSuit(int frameEventEx,int delay,int scallingWidth);
	public IAnimation creatJuQiAnimation();
	public IAnimation creatXuanFengAnimation();
	public IAnimation creatQTEAnimation(byte[] type,Point[] pos);
	public IAnimation creatYouWin();
	public IAnimation creatYouLose();
	public IAnimation creatPerfect();
	public IAnimation creatDamageFlags(PointF heroPosition,DamageData damageData);
	public IAnimation creatQTEName(String imgName,boolean useAnim);
	public IAnimation creatQTELine();
	public IAnimation creatBladeTrace();
	public IAnimation creatPenXue();
	public IAnimation creatQTEXingZhuo(byte qteTimes);
	/**
	 * AnimationManager.playSkillEffect looks animations up with the skill id as the type, so a
	 * skill animation can only be found if its type equals that id.
	 */
	public IAnimation creatSkillEffect(byte type);
	public IAnimation creatQuickQTE(int delay,int frameEventEx,int timeToShow);
	public IAnimation creatBodyShadowAnimation(byte typeResult,int index,int start,int end);
	public IAnimation creatGuestureAnimation();
	/**
	 * AnimationManager.playDead fetches the TYPE_ENEMY_DEAD animation and places it at the stand
	 * animation's current point.
	 */
	public IAnimation creatEnemyDead(int start,int end,int scallingWidth);
}
