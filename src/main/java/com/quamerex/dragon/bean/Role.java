/*
 * Holds the state of one game character as a Serializable bean: identity, attributes and panel
 * stats, equipment, skills, buffs, mercenaries and heroes. Head images are fetched through
 * ResourceManager keyed by this object's hashCode. headImg comes from setHeadImgUrl or setHeadImg;
 * headForBattle is loaded lazily from headForBattleUrl, or from a default url built from picId,
 * vocation and sex; release frees both under that same key. Battle skills are built from skills
 * once and cached until setSkills or release drops them. The many other accessors store and return
 * values without checks.
 */
package com.quamerex.dragon.bean;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;

import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

import com.quamerex.dragon.game.battle.BuffForBattle;
import com.quamerex.dragon.game.battle.SkillForBattle;
import com.quamerex.dragon.game.headDrable.RoleHead;
import com.quamerex.dragon.util.BossUtil;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Vector;

public class Role implements Serializable {
    private static final long serialVersionUID = 1053609807185755189L;

    //***********角色类型**************
    public static final byte TYPE_PLAYER    = 1;//普通玩家
    public static final byte TYPE_SELF      = 2;//本人
    public static final byte TYPE_BOSS      = 3;//普通怪物或BOSS
    public static final byte TYPE_MERCENARY = 4;//佣兵类型
    public static final byte TYPE_HERO      = 5;//英雄类型


    //*********玩家职业***********
    public static final byte VOCATION_WARRIOR = 10;//战士
    public static final byte VOCATION_ASSASSIN = 20;//刺客
    /**
     * No method in this class tests for VOCATION_BOSS, so when building the default head url a
     * role with this vocation takes the same non-assassin branch as any other vocation.
     */
    public static final byte VOCATION_BOSS = 30;

    //*************性别***************
    public static final byte SEX_WOMAN = 0;//女
    public static final byte SEX_MAN   = 1;//男

    /**
     * Through the field initializers a new Role starts with curMp DEFAULT_MP (20) out of maxMp
     * MAX_MP (50). setCurMp and setMaxMp do not clamp, so curMp can end up above maxMp.
     */
    public static final int MAX_MP = 50;
    public static final byte DEFAULT_MP = 20;

    /**
     * Values intended for defendQTEState, but setDefendQTEState takes any int and nothing in this
     * class compares against these constants.
     */
    public static final byte DEFEND_QTE_2_3 = 1;
    public static final byte DEFEND_QTE_1_2 = 2;
    public static final byte DEFEND_QTE_1_4 = 4;

    protected String userId;

    protected long id;

    //角色名
    protected String name;

    //头像url地址
    private String headImgUrl;

    //头像
    private IBitmap headImg;

    //等级
    protected short level;

    //性别0是女、1为男
    protected byte sex;

    //职业代码10是战士、20是刺客
    protected short vocation;

    //是否vip
    protected byte isVip;

    //生命值
    private int maxHp;

    //最大体力值
    private int maxMp = MAX_MP;

    /**头像图片**/
    private int picId;

    private String describe;//描述

    //战斗前血量
    private int curHp;

    //战斗前蓝量
    private int curMp = DEFAULT_MP;

    //******************属性*********************
    private int strength;   //力量
    private int agility;    //敏捷
    private int physique;   //体质
    private int luck;       //幸运
    private int remainPoints;//剩余加点数

    //*******************人物界面**********************
    private int attack;      //攻击 . 界面攻击值
    private int defense;     //防御 . 界面防御值
    private int hitRate;    //命中率
    private int critRate;   //暴击率
    private int doubleHitRate;//重击率
    private int dodgeRate;  //闪躲率
    private int damageReduction;//伤害减免率
    private int firstChallengeRate;//先攻几率
    private int winRate;    //胜率

    //*******************属性加成*********************
    private int srtengthaddition;//力量加成
    private int agilityaddition;//敏捷加成
    private int physiqueaddition;//体质加成
    private int luckaddition;//幸运加成

    //*******************装备属性********************
    private short minAttack;//最小攻击力
    /**
     * Nothing here keeps minAttack at or below maxAttack. Nothing ties them to showingMinAttack
     * and showingMaxAttack either; those are separate int fields set on their own.
     */
    private short maxAttack;//最大攻击力
    private short weaponLevel;//武器品质

    //**************穿着装备********************
    private Equipment weapon;
    private Equipment armour;
    private Equipment decoration;
    private Equipment artifact;

    private short curRound;//当前是第几轮，用于比武
    private int consumeCoin;//消费的金币，用于累计比武的贝壳
    //界面显示的攻击
    private int showingMinAttack;
    private int showingMaxAttack;

    private int defendQTEState;

    //下面两个变量是角色关系的概念。是否已经添加为好友
    private byte isFriend;

    //是否是我的佣兵
    private byte isMyMercenary;


    /** 捕获率 */
    private short capturedRate;

    /** 攻击意识 */
    private short attackConscious;

    /** 防御意识 */
    private short defenseConscious;

    /** 是否为管理员 */
    private byte isAdimistrator;

    /** 战斗力 */
    private int fightValue;

    public int getFightValue() {
        return fightValue;
    }

    public void setFightValue(int fightValue) {
        this.fightValue = fightValue;
    }

    public short getMercenaryNum() {
        return mercenaryNum;
    }

    public void setMercenaryNum(short mercenaryNum) {
        this.mercenaryNum = mercenaryNum;
    }

    public int getPicId() {
        return picId;
    }

    public void setPicId(int picId) {
        this.picId = picId;
    }

    public int getShowingMinAttack() {
        return showingMinAttack;
    }

    public void setShowingMinAttack(int showingMinAttack) {
        this.showingMinAttack = showingMinAttack;
    }

    public int getShowingMaxAttack() {
        return showingMaxAttack;
    }

    public void setShowingMaxAttack(int showingMaxAttack) {
        this.showingMaxAttack = showingMaxAttack;
    }

    public byte getIsMyMercenary() {
        return isMyMercenary;
    }

    public void setIsMyMercenary(byte is_my_mercenary) {
        this.isMyMercenary = is_my_mercenary;
    }

    private byte type;

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public Vector<Hero> getHeros() {
        return heros;
    }

    /**
     * heros has no initializer and init does not create it, so getHeros returns null until the
     * first addHeros or setHeros. addHeros creates the Vector on demand and, like any Vector,
     * accepts duplicate and null entries.
     */
    public void addHeros(Hero hero) {
        if (this.heros == null) {
            this.heros = new Vector<Hero>();
        }
        this.heros.add(hero);
    }

    public void setHeros(Vector<Hero> heros) {
        this.heros = heros;
    }

    public short getAttackConscious() {
        return attackConscious;
    }

    public void setAttackConscious(short attackConscious) {
        this.attackConscious = attackConscious;
    }

    public short getDefenseConscious() {
        return defenseConscious;
    }

    public void setDefenseConscious(short defenseConscious) {
        this.defenseConscious = defenseConscious;
    }

    public byte getIsAdimistrator() {
        return isAdimistrator;
    }

    public void setIsAdimistrator(byte isAdimistrator) {
        this.isAdimistrator = isAdimistrator;
    }

    public int getSrtengthaddition() {
        return srtengthaddition;
    }

    public void setSrtengthaddition(int srtengthaddition) {
        this.srtengthaddition = srtengthaddition;
    }

    public int getAgilityaddition() {
        return agilityaddition;
    }

    public void setAgilityaddition(int agilityaddition) {
        this.agilityaddition = agilityaddition;
    }

    public int getPhysiqueaddition() {
        return physiqueaddition;
    }

    public void setPhysiqueaddition(int physiqueaddition) {
        this.physiqueaddition = physiqueaddition;
    }

    public int getLuckaddition() {
        return luckaddition;
    }

    public void setLuckaddition(int luckaddition) {
        this.luckaddition = luckaddition;
    }

    public byte getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(byte isFriend) {
        this.isFriend = isFriend;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public short getCapturedRate() {
        return capturedRate;
    }

    public void setCapturedRate(short capturedRate) {
        this.capturedRate = capturedRate;
    }

    public short getCurRound() {
        return curRound;
    }

    public void setCurRound(short curRound) {
        this.curRound = curRound;
    }

    public int getConsumeCoin() {
        return consumeCoin;
    }

    public void setConsumeCoin(int consumeCoin) {
        this.consumeCoin = consumeCoin;
    }

    public short getMinAttack() {
        return minAttack;
    }

    public void setMinAttack(short minAttack) {
        this.minAttack = minAttack;
    }

    public short getMaxAttack() {
        return maxAttack;
    }

    public void setMaxAttack(short maxAttack) {
        this.maxAttack = maxAttack;
    }

    public short getWeaponLevel() {
        return weaponLevel;
    }

    public void setWeaponLevel(short weaponLevel) {
        this.weaponLevel = weaponLevel;
    }

    public Equipment getWeapon() {
        return weapon;
    }

    public void setWeapon(Equipment weapon) {
        this.weapon = weapon;
    }

    public Equipment getArmour() {
        return armour;
    }

    public void setArmour(Equipment armour) {
        this.armour = armour;
    }

    public Equipment getDecoration() {
        return decoration;
    }

    public void setDecoration(Equipment decoration) {
        this.decoration = decoration;
    }

    public Equipment getArtifact() {
        return artifact;
    }

    public void setArtifact(Equipment artifact) {
        this.artifact = artifact;
    }

    //竞技等级
    private short athleticsLever;
    //手段的等级
    private short athleticsStep;

    //拥有的技能
    private Vector<Skill> skills;

    //拥有的Buff
    private Vector<BuffForBattle> buffs;

    //上阵技能:由skills生成
    private Vector<SkillForBattle> battleSkill;

    private RoleHead roleHead;

    private Vector<Hero> heros;//英雄列表
    private Vector<Mercenary> mercenaries;//佣兵属性，内含英雄的属性数据

    /** 佣兵星级 */
    private short mercenaryNum;


    /** 佣兵已经占用的血量 */
    private int mercenaryHP;

    /** 助阵佣兵使用数据库ID */
    private long mercenaryID;

    /**
     * Two parallel sets of alarm handles, one prefixed w and one prefixed _0_. Role only stores
     * and returns them; no method here schedules or cancels an alarm.
     */
    private AlarmManager wAlarmManager;
    private Calendar wCalendar;
    private Intent wIntent;
    private PendingIntent wpIntent;

    private AlarmManager _0_am;
    private Calendar _0_calendar;
    private Intent _0_intent;
    private PendingIntent _0_pIntent;

    /**
     * Java deserialization does not run this constructor for a Serializable class whose parent is
     * Object. So init only runs for roles made with new; a deserialized role keeps whatever lists
     * the stream held.
     */
    public Role() {
        init();
    }

    /**
     * Creates the three lists that addBuff, getMercenaries callers and the release loop rely on;
     * the null checks make a second call harmless. heros stays null until addHeros, and
     * battleSkill stays null until getBattleSkill builds it.
     */
    private void init() {
        if (null == skills) {
            skills = new Vector<Skill>();
        }
        if (null == buffs) {
            buffs = new Vector<BuffForBattle>();
        }
        if (null == mercenaries) {
            mercenaries = new Vector<Mercenary>();
        }
    }

    /*所有人的角色信息*/
    public static Vector<Role> cAllRoles = new Vector<Role>();

    /**
     * The release call happens only when a head bitmap is cached, so a role whose heads were never
     * loaded makes no ResourceManager call. The key is this.hashCode(), the same owner key that
     * every getBitmap call in this class passes. buffs, mercenaries and heros are left as they
     * are.
     */
    public void release() {
        if (null != headImg || null != headForBattle) {
            //将角色头像从资源管理器释放
            ResourceManager.getInstance().releaseResource(this.hashCode());
        }

        // Both fields are nulled after the release, so the next getHeadImg or getHeadForBattle
        // loads a fresh bitmap instead of handing out one that was just released.
        headImg = null;
        headForBattle = null;

        if (null != roleHead) {
            roleHead.onDestroy();
        }
        roleHead = null;
        // battleSkill is dropped while skills is emptied but kept non-null. As a result, the next
        // getBattleSkill returns a new empty Vector, not null and not the old SkillForBattle
        // objects.
        battleSkill = null;
        if (null != skills) {
            // The size is read once before the loop, and each Skill.release runs before
            // removeAllElements; once the list is cleared, those entries can no longer be reached
            // from here.
            int size = skills.size();
            for (int i = 0; i < size; i++) {
                skills.elementAt(i).release();
            }
            skills.removeAllElements();
        }
    }

    public short getAthleticsStep() {
        return athleticsStep;
    }

    public void setAthleticsStep(short athleticsStep) {
        this.athleticsStep = athleticsStep;
    }

    public short getAthleticsLever() {
        return athleticsLever;
    }

    public void setAthleticsLever(short athleticsLever) {
        this.athleticsLever = athleticsLever;
    }

    public int getAttack() {
        return attack;
    }

    public void setAttack(int attack) {
        this.attack = attack;
    }

    public int getDefense() {
        return defense;
    }

    public void setDefense(int defense) {
        this.defense = defense;
    }

    public int getHitRate() {
        return hitRate;
    }

    public void setHitRate(int hitRate) {
        this.hitRate = hitRate;
    }

    public int getCritRate() {
        return critRate;
    }

    public void setCritRate(int critRate) {
        this.critRate = critRate;
    }

    public int getDoubleHitRate() {
        return doubleHitRate;
    }

    public void setDoubleHitRate(int doubleHitRate) {
        this.doubleHitRate = doubleHitRate;
    }

    public int getDodgeRate() {
        return dodgeRate;
    }

    public void setDodgeRate(int dodgeRate) {
        this.dodgeRate = dodgeRate;
    }

    public int getDamageReduction() {
        return damageReduction;
    }

    public void setDamageReduction(int damageReduction) {
        this.damageReduction = damageReduction;
    }

    public int getFirstChallengeRate() {
        return firstChallengeRate;
    }

    public void setFirstChallengeRate(int firstChallengeRate) {
        this.firstChallengeRate = firstChallengeRate;
    }

    public int getWinRate() {
        return winRate;
    }

    public void setWinRate(int winRate) {
        this.winRate = winRate;
    }

    public int getStrength() {
        return strength;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }

    public int getAgility() {
        return agility;
    }

    public void setAgility(int agility) {
        this.agility = agility;
    }

    public int getPhysique() {
        return physique;
    }

    public void setPhysique(int physique) {
        this.physique = physique;
    }

    public int getLuck() {
        return luck;
    }

    public void setLuck(int luck) {
        this.luck = luck;
    }

    public int getRemainPoints() {
        return remainPoints;
    }

    public void setRemainPoints(int remainPoints) {
        this.remainPoints = remainPoints;
    }

    public void setRoleHead(RoleHead roleHead) {
        this.roleHead = roleHead;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public byte getIsVip() {
        return isVip;
    }

    public void setIsVip(byte isVip) {
        this.isVip = isVip;
    }

    public short getLevel() {
        return level;
    }

    public void setLevel(short level) {
        this.level = level;
    }

    //职位
    protected String mood;



    public String getMood() {
        return mood;
    }

    public void setMood(String mood) {
        this.mood = mood;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte getSex() {
        return sex;
    }

    public void setSex(byte sex) {
        this.sex = sex;
    }

    public short getVocation() {
        return vocation;
    }

    public void setVocation(short vocation) {
        this.vocation = vocation;
    }

    public int getMaxHp() {
        return maxHp;
    }

    public void setMaxHp(int maxHp) {
        this.maxHp = maxHp;
    }

    public int getMaxMp() {
        return maxMp;
    }

    public void setMaxMp(int maxMp) {
        this.maxMp = maxMp;
    }

    public int getCurHp() {
        return curHp;
    }

    public void setCurHp(int curHp) {
        this.curHp = curHp;
    }

    public int getCurMp() {
        return curMp;
    }

    public void setCurMp(int curMp) {
        this.curMp = curMp;
    }

    public String getHeadImgUrl() {
        // Falls back to the computed default, so with picId 0 this never returns null; for example
        // picId 0, vocation 20, sex 1 gives /swf/zhandoutouxiang_nancike.swf. This method does not
        // consult headForBattleUrl.
        return headImgUrl == null ? getDefaultHeadForBattleUrl() : headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        // Unlike the lazy head getters, this loads the bitmap at once, under this.hashCode() so
        // release can free it. It then overwrites headImg with whatever getBitmap returns, and
        // does not touch headForBattle or headForBattleUrl.
        this.headImgUrl = headImgUrl;
        IBitmap iBitmap = ResourceManager.getInstance().getBitmap(headImgUrl, this.hashCode());
        setHeadImg(iBitmap);
    }

    /**
     * The bitmap passed to setHeadImg, or else headForBattle, loaded lazily with the same field
     * and the same fallback as getHeadForBattle.
     */
    public IBitmap getHeadImg() {
        // The load happens only when neither bitmap is cached, and its result goes into
        // headForBattle rather than headImg. A later getHeadForBattle therefore returns this same
        // bitmap without loading it twice.
        if (null == headImg && null == headForBattle) {
            String url = getHeadForBattleUrl();
            if(null == url){
                url = getDefaultHeadForBattleUrl();
            }
            headForBattle = ResourceManager.getInstance().getBitmap(url, this.hashCode());
        }
        return null == headImg ? headForBattle : headImg;
    }

    public void setHeadImg(IBitmap headImg) {
        this.headImg = headImg;
    }


    public RoleHead getRoleHead() {
        // Created on first use with this Role passed in. release calls onDestroy on it and nulls
        // the field, so the next call here builds a fresh RoleHead.
        if (null == roleHead) {
            roleHead = new RoleHead(this);
        }
        return roleHead;
    }

    public Vector<Skill> getSkills() {
        return skills;
    }

    /**
     * Drops the battle skills built before: getBattleSkill builds them anew, or returns null with null skills.
     */
    public void setSkills(Vector<Skill> skills) {
        // Only the derived list is dropped; unlike release, no Skill.release is called on the old
        // Skill objects.
        this.skills = skills;
        this.battleSkill = null;
    }

    public void addBuff(BuffForBattle buff) {
        // Relies on buffs being non-null, as init makes it; after setBuffs(null) this call throws
        // NullPointerException.
        this.buffs.addElement(buff);
    }

    public Vector<BuffForBattle> getBuffs() {
        return buffs;
    }

    public void setBuffs(Vector<BuffForBattle> buffs) {
        this.buffs = buffs;
    }

    public Vector<Mercenary> getMercenaries() {
        return mercenaries;
    }

    public void setMercenaries(Vector<Mercenary> heroHeros) {
        // Replaces the list init created; passing null makes getMercenaries return null.
        this.mercenaries = heroHeros;
    }

    public int getMercenaryHP() {
        return mercenaryHP;
    }

    public void setMercenaryHP(int mercenaryHP) {
        this.mercenaryHP = mercenaryHP;
    }

    public long getMercenaryID() {
        return mercenaryID;
    }

    public void setMercenaryID(long mercenaryID) {
        this.mercenaryID = mercenaryID;
    }

    /**
     * Builds the list from skills once, so that each SkillForBattle keeps its cooldown; setSkills
     * and release start it anew. Returns null if skills was null before the first call.
     */
    public Vector<SkillForBattle> getBattleSkill() {
        // With skills null this returns battleSkill as it stands, which is null after
        // setSkills(null); with battleSkill already built, the cached list is returned. For
        // example, skills holding 3 entries yields 3 SkillForBattle objects, one per Skill in the
        // same order. A Skill added to getSkills() afterwards does not appear until setSkills or
        // release clears the cache.
        if (null != skills && null == battleSkill) {
            int size = skills.size();
            battleSkill = new Vector<SkillForBattle>();
            for (int i = 0; i < size; i++) {
                SkillForBattle skillForBattle = new SkillForBattle(skills.elementAt(i));
                battleSkill.addElement(skillForBattle);
            }
        }
        return battleSkill;
    }

    public int getDefendQTEState() {
        return defendQTEState;
    }

    public void setDefendQTEState(int qte) {
        this.defendQTEState = qte;
    }

    private String headForBattleUrl;
    public String getHeadForBattleUrl() {
        return headForBattleUrl;
    }

    /**
     * A null or changed url drops the cached bitmap, so the next getHeadForBattle loads the
     * default or the new url.
     */
    public void setHeadForBattleUrl(String headForBattleUrl) {
        // The null test comes first so equals is never called on a null argument. An equal
        // non-null url keeps the cached bitmap: setting "a" twice loads once, while "a" then "b"
        // forces a reload on the next getHeadForBattle.
        if (null == headForBattleUrl || !headForBattleUrl.equals(this.headForBattleUrl)) {
            headForBattle = null;
        }
        this.headForBattleUrl = headForBattleUrl;
    }

    public void setHeadForBattle(IBitmap headForBattle) {
        this.headForBattle = headForBattle;
    }

    /**
     * The url depends only on picId, vocation and sex. With picId 0, one of four literal paths is
     * chosen: VOCATION_ASSASSIN picks the pair ending in cike and any other vocation the pair
     * ending in zhan; SEX_MAN picks nan, and any other sex value picks nv. A nonzero picId is
     * passed to BossUtil.getBossFullName with the suffix _xiaotouxiang.
     */
    private String getDefaultHeadForBattleUrl() {
        String defaultUrl = null;
        if (getPicId() == 0) {
            if (getVocation() == VOCATION_ASSASSIN) {
                if (sex == SEX_MAN) {
                    defaultUrl = "/swf/zhandoutouxiang_nancike.swf";
                } else {
                    defaultUrl = "/swf/zhandoutouxiang_nvcike.swf";
                }
            } else {
                if (sex == SEX_MAN) {
                    defaultUrl = "/swf/zhandoutouxiang_nanzhan.swf";
                } else {
                    defaultUrl = "/swf/zhandoutouxiang_nvzhan.swf";
                }
            }
        } else {//boss
            defaultUrl = BossUtil.getBossFullName(getPicId(), "_xiaotouxiang");
        }
        return defaultUrl;
    }

    /** 战斗和比武用角色当前头像 */
    private IBitmap headForBattle;
    public IBitmap getHeadForBattle() {
        // Loads once and caches, using headForBattleUrl or the default when it is null. For
        // example, a null url with picId 0, vocation 10 and sex 0 loads
        // /swf/zhandoutouxiang_nvzhan.swf. A null result leaves the field null, so the next call
        // tries again. The cache is cleared by setHeadForBattleUrl with a new or null url, by
        // setHeadForBattle(null) and by release.
        if (headForBattle == null) {
            String url = getHeadForBattleUrl();
            if(null == url){
                url = getDefaultHeadForBattleUrl();
            }
            headForBattle = ResourceManager.getInstance().getBitmap(url, this.hashCode());
        }
        return headForBattle;
    }

    public Calendar getwCalendar() {
        return wCalendar;
    }

    public void setwCalendar(Calendar wCalendar) {
        this.wCalendar = wCalendar;
    }

    public Intent getwIntent() {
        return wIntent;
    }

    public void setwIntent(Intent wIntent) {
        this.wIntent = wIntent;
    }

    public PendingIntent getWpIntent() {
        return wpIntent;
    }

    public void setWpIntent(PendingIntent wpIntent) {
        this.wpIntent = wpIntent;
    }

    public AlarmManager getwAlarmManager() {
        return wAlarmManager;
    }

    public void setwAlarmManager(AlarmManager wAlarmManager) {
        this.wAlarmManager = wAlarmManager;
    }

    public Calendar get_0_calendar() {
        return _0_calendar;
    }

    public void set_0_calendar(Calendar _0_calendar) {
        this._0_calendar = _0_calendar;
    }

    public Intent get_0_intent() {
        return _0_intent;
    }

    public void set_0_intent(Intent _0_intent) {
        this._0_intent = _0_intent;
    }

    public PendingIntent get_0_pIntent() {
        return _0_pIntent;
    }

    public void set_0_pIntent(PendingIntent _0_pIntent) {
        this._0_pIntent = _0_pIntent;
    }

    public AlarmManager get_0_am() {
        return _0_am;
    }

    public void set_0_am(AlarmManager _0_am) {
        this._0_am = _0_am;
    }


    /**
     * bossCode is only stored and returned here; the default head url for a boss is built from
     * picId, not from this code.
     */
    public String getBossCode() {
        return bossCode;
    }

    public void setBossCode(String bossCode) {
        this.bossCode = bossCode;
    }


    protected String bossCode;
}
