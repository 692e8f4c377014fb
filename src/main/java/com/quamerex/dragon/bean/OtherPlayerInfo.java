/*
 * Holds another player's profile: identity, VIP and friend flags, level and experience,
 * currencies, counts, battle power and rank, plus numen and athletics data with their icons.
 * numenIcon is fetched from ResourceManager when setNumenIconUrl is called, keyed by this object's
 * hashCode, while athleticsIcon is only assigned through its setter. release() makes one
 * releaseResource call under that hashCode if either icon is held and then clears both. Head and
 * job icons are Drawables set from outside, and as transient fields they are not serialized.
 */
package com.quamerex.dragon.bean;

import android.graphics.drawable.Drawable;

import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

import java.io.Serializable;

/**
 * Every non-transient field must be serializable for an instance to be written, including the
 * IBitmap fields; the Drawable fields are transient.
 */
public class OtherPlayerInfo implements Serializable{

	/**
	 * Kept fixed so stored instances stay readable; changing it makes deserializing them fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private byte sex;//性别
	
	private String phrase;//说说
	
	private byte isVip;//是否VIP
	
	private byte friendState;//是否为好友关系
	
	private long playerId;//对方玩家Id
	private String nickName;//对方玩家昵称
	private short playerType;//对方玩家职业
	
	private short level;//等级
	
	private int currExp;//当前经验
	
	private int nextExp;//下级所需经验值
	
	private int battlePower;//战斗力
	
	private int quamerexCoin;//嗨游币
	
	private int goldCoin;//金币
	
	private short mercenaryCount;//佣兵数量
	
	private int achievementCount;//成就数量
	
	private int hpNum;//HP
	
	private int battleRank;//战斗力排行
	
	private short athleticsLvl;//元神域数据，大等级
	private short athleticsSubLvl;//元神域数据，子等级
	private String athleticsUrl;//元神图片
	private String athleticsName;//元神名称
	private int athleticsCurrExp;//元神当前经验
	private int athleticsNextLvlExp;//元神升级下一级经验
	private int athleticsCount;//元神数量

	IBitmap bitmap;
	
	private String numenName;//元神名称
	private String numenIconUrl;//元神图标地址
	
	private IBitmap numenIcon;
	
	
	public String getNumenName() {
		return numenName;
	}
	public void setNumenName(String numenName) {
		this.numenName = numenName;
	}
	public String getNumenIconUrl() {
		return numenIconUrl;
	}
	public void setNumenIconUrl(String numenIconUrl) {
		this.numenIconUrl = numenIconUrl;
		// There is no empty-string check, unlike GoodsSlot.setIconUrl, so every URL goes to
		// getBitmap under this object's hashCode, the key release() later passes.
		IBitmap bitmap = ResourceManager.getInstance().getBitmap(numenIconUrl,this.hashCode());
		this.setNumenIcon(bitmap);
	}
	public IBitmap getNumenIcon() {
		return numenIcon;
	}
	public void setNumenIcon(IBitmap numenIcon) {
		this.numenIcon = numenIcon;
	}
	public byte getFriendState() {
		return friendState;
	}
	public void setFriendState(byte friendState) {
		this.friendState = friendState;
	}
	public void release() {
		// One call passes this object's hashCode, the key setNumenIconUrl used, and it runs if
		// either icon reference is set.
		if(athleticsIcon!=null||numenIcon!=null){
			ResourceManager.getInstance().releaseResource(this.hashCode());
		}
		// Both references are cleared even when nothing was released, so a repeated call makes no
		// further releaseResource call.
		athleticsIcon =null;
		numenIcon = null;
	}
	/**
	 * Set only through setAthleticsIcon; setAthleticsUrl stores the URL without loading anything.
	 */
	private IBitmap athleticsIcon;
	
	public IBitmap getAthleticsIcon() {
		return athleticsIcon;
	}
	public void setAthleticsIcon(IBitmap athleticsIcon) {
		this.athleticsIcon = athleticsIcon;
	}
	
	public String getAthleticsName() {
		return athleticsName;
	}
	public void setAthleticsName(String athleticsName) {
		this.athleticsName = athleticsName;
	}
	/**
	 * Transient, so a deserialized instance has a null headIcon until it is set again.
	 */
	private transient Drawable headIcon;
	public Drawable getHeadIcon() {
		return headIcon;
	}
	public void setHeadIcon(Drawable headIcon) {
		this.headIcon = headIcon;
	}
	public Drawable getJobIcon() {
		return jobIcon;
	}
	public void setJobIcon(Drawable jobIcon) {
		this.jobIcon = jobIcon;
	}
	/**
	 * Transient like headIcon, so it is null after deserialization.
	 */
	private transient Drawable jobIcon;
	public long getPlayerId() {
		return playerId;
	}
	public void setPlayerId(long playerId) {
		this.playerId = playerId;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public short getPlayerType() {
		return playerType;
	}
	public void setPlayerType(short playerType) {
		this.playerType = playerType;
	}
	public byte getSex() {
		return sex;
	}
	public void setSex(byte sex) {
		this.sex = sex;
	}
	public byte getIsVip() {
		return isVip;
	}
	public void setIsVip(byte isVip) {
		this.isVip = isVip;
	}
	public String getPhrase() {
		return phrase;
	}
	public void setPhrase(String phrase) {
		this.phrase = phrase;
	}
	public short getAthleticsLvl() {
		return athleticsLvl;
	}
	public void setAthleticsLvl(short athleticsLvl) {
		this.athleticsLvl = athleticsLvl;
	}
	public short getAthleticsSubLvl() {
		return athleticsSubLvl;
	}
	public void setAthleticsSubLvl(short athleticsSubLvl) {
		this.athleticsSubLvl = athleticsSubLvl;
	}
	public String getAthleticsUrl() {
		return athleticsUrl;
	}
	public void setAthleticsUrl(String athleticsUrl) {
		this.athleticsUrl = athleticsUrl;
	}
	public int getAthleticsCurrExp() {
		return athleticsCurrExp;
	}
	public void setAthleticsCurrExp(int athleticsCurrExp) {
		this.athleticsCurrExp = athleticsCurrExp;
	}
	public int getAthleticsNextLvlExp() {
		return athleticsNextLvlExp;
	}
	public void setAthleticsNextLvlExp(int athleticsNextLvlExp) {
		this.athleticsNextLvlExp = athleticsNextLvlExp;
	}
	public int getAthleticsCount() {
		return athleticsCount;
	}
	public void setAthleticsCount(int athleticsCount) {
		this.athleticsCount = athleticsCount;
	}
	public int getHpNum() {
		return hpNum;
	}
	public void setHpNum(int hpNum) {
		this.hpNum = hpNum;
	}
	public short getLevel() {
		return level;
	}
	public void setLevel(short level) {
		this.level = level;
	}
	public int getCurrExp() {
		return currExp;
	}
	public void setCurrExp(int currExp) {
		this.currExp = currExp;
	}
	public int getNextExp() {
		return nextExp;
	}
	public void setNextExp(int nextExp) {
		this.nextExp = nextExp;
	}
	public int getBattlePower() {
		return battlePower;
	}
	public void setBattlePower(int battlePower) {
		this.battlePower = battlePower;
	}
	public int getQuamerexCoin() {
		return quamerexCoin;
	}
	public void setQuamerexCoin(int quamerexCoin) {
		this.quamerexCoin = quamerexCoin;
	}
	public int getGoldCoin() {
		return goldCoin;
	}
	public void setGoldCoin(int goldCoin) {
		this.goldCoin = goldCoin;
	}
	public short getMercenaryCount() {
		return mercenaryCount;
	}
	public void setMercenaryCount(short mercenaryCount) {
		this.mercenaryCount = mercenaryCount;
	}
	public int getAchievementCount() {
		return achievementCount;
	}
	public void setAchievementCount(int achievementCount) {
		this.achievementCount = achievementCount;
	}
	
	public int getBattleRank() {
		return battleRank;
	}
	public void setBattleRank(int battleRank) {
		this.battleRank = battleRank;
	}
}
