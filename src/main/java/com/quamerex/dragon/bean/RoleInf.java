/*
 * Holds the player's own character state on top of Role: currencies, arena rank and experience,
 * fight and energy counters, box rewards and a queue of pending achievement rewards. A single
 * shared object is created lazily by getInstance, which also gives it a Numen and sets its type
 * before returning it. The static boolean flags beside it are shared by every caller. Pending
 * achievement rewards are queued by addAchievementReward and taken oldest first by
 * getAchievementReward. The two countdown fields are ticked and formatted as clock text by the
 * synchronized show methods.
 */
package com.quamerex.dragon.bean;

import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class RoleInf extends Role{
	/**
	 * These flags are static, so they belong to the class and not to the instance: every caller
	 * reads and writes the same set, and each starts false.
	 */
	public static boolean upgradeIdentify = false;
	public static boolean isStartUpgrade = false;
	public static boolean loginAwardIdentify = false;
	public static boolean offlineIdentify = false;
	public static boolean isStartOfflineAnim = false;
	public static boolean isHaveGameGuide = false;
	public static boolean isStartCDList = false; 
	public static boolean isStartAchievement = false;
	public static boolean achievementIdentify = false;
	/**
	 * Single shared instance, built on the first getInstance call and returned unchanged by every
	 * later call.
	 */
	private static RoleInf self;
	/**
	 * Starts at 1 and changes only through its setter; addFriendNumberRequset below follows the
	 * same rule.
	 */
	private byte noticeRequest = 1;
	private byte addFriendNumberRequset = 1; 
	/**
	 * Replaced by a fresh load whenever setAthleticsUrl runs, and can also be set directly through
	 * setIndicateBitmap.
	 */
	private IBitmap indicateBitmap;
	private String athleticsUrl;//指示图URL
	private String athleticsName;//竞技场名
	private int fightRank;//竞技场排名
	private int achievementPoint;//成就点
	private int gold;//金币
	private int shellCoin;//贝壳币
	private String spreadNum;//代言码
	private int fightCount;//出战次数
	private long serverId;//服务器ID
	private String serverUrl;//服务器路径

	private int trophyCount;//战斗结算消耗奖杯数
	private int challengeCount;//挑战中消耗奖杯数
	private int totalChallengeCount;//挑战总消耗奖杯数

	public String getSpreadNum() {
		return spreadNum;
	}

	public void setSpreadNum(String spreadNum) {
		this.spreadNum = spreadNum;
	}

	public long getServerId() {
		return serverId;
	}
	
	public void setServerId(long serverId) {
		this.serverId = serverId;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public int getChallengeCount() {
		return challengeCount;
	}

	public void setChallengeCount(int challengeCount) {
		this.challengeCount = challengeCount;
	}

	public int getTotalChallengeCount() {
		return totalChallengeCount;
	}

	public void setTotalChallengeCount(int totalChallengeCount) {
		this.totalChallengeCount = totalChallengeCount;
	}

	public int getTrophyCount() {
		return trophyCount;
	}

	public void setTrophyCount(int trophyCount) {
		this.trophyCount = trophyCount;
	}

	private int curAchleticsExp;//当前获得的竞技场经验
	
	private int nextAchleticsExp;//进入下一级别的所需要的竞技场经验
	
	private int achleticsPoints;//获得的称号点
	
	private int curExpValue;//当前获得的经验值
	
	private int nextExpValue;//进入下一级别的经验值
	
	private short curFightCount;//当前加满的出战次数
	
	private short totalFightCount;//总的出战次数
	
	private short mercenaryCount;//佣兵个数
	
	private Numen numen;//灵兽
	
	private Vector<BoxAward> boxGoodsList;//宝箱礼包
	
	private byte boxGoodsSendMode;//宝箱礼包发放方式
	
	/**
	 * Stays null until the first addAchievementReward call creates it, so every reader must check
	 * for null before use.
	 */
	private List<AchievementReward> rewards;//成就奖励
	
	private int fightUpdateTime;//出战恢复倒计时
	
	private int energyUpdataTime;//精力恢复倒计时
	
	private int totalEnergyValue;
	private int curEnergyValue;
	private int diamond;//钻石
	private String loginTime;
	private int killBossNum;
	
	private byte treasureState;//0:未开启,1:已开启
	private byte crusageState;//0:未免费,1:已免费
	/**
	 * Starts true for a new instance and changes only when setFirstLogin is called.
	 */
	private boolean isFirstLogin = true;//是否第一次登陆
	
	public static RoleInf getInstance() {
		// On the first call this creates the instance, attaches a fresh Numen and sets the Role
		// type to 2 before returning it. Later calls skip this block, so neither the Numen nor the
		// type is reset.
		if (self == null) {
			self = new RoleInf();
			self.setNumen(new Numen());
			self.setType((byte) 2);
		}
		return self;
	}
	
	/**
	 * 该角色是否含有未领取的成就奖励
	 */
	public boolean hasAchievementReward() {
		// A null list (nothing ever added) and an emptied list both count as having no reward.
		return rewards != null && rewards.size() > 0;
	}
	
	/**
	 * 得到第一个成就奖励
	 */
	public AchievementReward getAchievementReward() {
		// Returns null when there is nothing pending, because both the null list and the empty
		// list fail hasAchievementReward.
		AchievementReward reward = null;
		if (hasAchievementReward()) {
			// Rewards are appended at the end and taken from index 0, so if A and then B are
			// added, the first call returns A and the second returns B. Each reward is removed
			// before it is returned, so it is handed out only once.
			reward =  rewards.get(0);
			removeAchievementReward(reward);
		}
		return reward;
	}
	
	/**
	 * 添加成就奖励
	 */
	public void addAchievementReward(AchievementReward reward) {
		// The list is created lazily on the first add. Duplicates are allowed, and each copy stays
		// until it is removed.
		if (rewards == null) rewards = new ArrayList<AchievementReward>();
		rewards.add(reward);
	}
	
	/**
	 * 删除成就奖励
	 */
	public void removeAchievementReward(AchievementReward reward) {
		// List.remove(Object) drops only the first element equal to reward. A null or empty list,
		// or a reward that is not present, leaves everything unchanged.
		if(rewards != null && rewards.size() > 0) rewards.remove(reward);
	}
	
	
	public int getFightCount() {
		return fightCount;
	}

	public void setFightCount(int fightCount) {
		this.fightCount = fightCount;
	}

	/**
	 * @return 指示图URL
	 */
	public String getAthleticsUrl() {
		return athleticsUrl;
	}
	
	/**
	 * @param athleticsUrl 指示图URL
	 */
	public void setAthleticsUrl(String athleticsUrl) {
		this.athleticsUrl = athleticsUrl;
		// Loads the bitmap through ResourceManager using this object's hashCode as the owner key,
		// the same kind of key Suits.release passes to releaseResource. This overwrites any bitmap
		// set earlier through setIndicateBitmap.
		indicateBitmap = ResourceManager.getInstance().getBitmap(athleticsUrl, hashCode());
	}

	/**
	 * @return 当前获得的竞技场经验
	 */
	public int getCurAchleticsExp() {
		return curAchleticsExp;
	}
	
	/**
	 * @param curAchleticsExp 当前获得的竞技场经验
	 */
	public void setCurAchleticsExp(int curAchleticsExp) {
		this.curAchleticsExp = curAchleticsExp;
	}

	/**
	 * @return 获得下一级别所需要的经验值
	 */
	public int getNextAchleticsExp() {
		return nextAchleticsExp;
	}
	
	/**
	 * @param nextAchleticsExp 获得下一级别所需要的经验值
	 */
	public void setNextAchleticsExp(int nextAchleticsExp) {
		this.nextAchleticsExp = nextAchleticsExp;
	}
	
	/**
	 * @return 角色获得的当前称号点
	 */
	public int getAchleticsPoints() {
		return achleticsPoints;
	}

	/**
	 * @param achleticsPoints 角色获得的当前称号点
	 */
	public void setAchleticsPoints(int achleticsPoints) {
		this.achleticsPoints = achleticsPoints;
	}

	public int getCurExpValue() {
		return curExpValue;
	}

	public void setCurExpValue(int curExpValue) {
		this.curExpValue = curExpValue;
	}

	public int getNextExpValue() {
		return nextExpValue;
	}

	public void setNextExpValue(int nextExpValue) {
		this.nextExpValue = nextExpValue;
	}

	public short getCurFightCount() {
		return curFightCount;
	}

	public void setCurFightCount(short curFightCount) {
		this.curFightCount = curFightCount;
	}

	public short getTotalFightCount() {
		return totalFightCount;
	}

	public void setTotalFightCount(short totalFightCount) {
		this.totalFightCount = totalFightCount;
	}

	public int getShellCoin() {
		return shellCoin;
	}

	public void setShellCoin(int shellCoin) {
		this.shellCoin = shellCoin;
	}

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public short getMercenaryCount() {
		return mercenaryCount;
	}

	public void setMercenaryCount(short mercenaryCount) {
		this.mercenaryCount = mercenaryCount;
	}

	public int getAchievementPoint() {
		return achievementPoint;
	}

	public void setAchievementPoint(int achievementPoint) {
		this.achievementPoint = achievementPoint;
	}

	public int getFightRank() {
		return fightRank;
	}

	public void setFightRank(int fightRank) {
		this.fightRank = fightRank;
	}
	
	public String getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}

	public Numen getNumen() {
		return numen;
	}

	public void setNumen(Numen numen) {
		this.numen = numen;
	}

	public IBitmap getIndicateBitmap() {
		return indicateBitmap;
	}

	public void setIndicateBitmap(IBitmap indicateBitmap) {
		this.indicateBitmap = indicateBitmap;
	}

	public void release() {
		// Only delegates to Role.release. The indicate bitmap, the reward list and the counters
		// keep their values.
		super.release();
	}

	/**
	 * @return 角色竞技场称号
	 */
	public String getAthleticsName() {
		return athleticsName;
	}

	/**
	 * @param athleticsName 角色竞技场称号
	 */
	public void setAthleticsName(String athleticsName) {
		this.athleticsName = athleticsName;
	}

	/**
	 * @return 角色宝箱礼包
	 */
	public Vector<BoxAward> getBoxGoodsList() {
		return boxGoodsList;
	}

	/**
	 * @param boxGoodsList 角色宝箱礼包
	 */
	public void setBoxGoodsList(Vector<BoxAward> boxGoodsList) {
		this.boxGoodsList = boxGoodsList;
	}

	public int getDiamond() {
		return diamond;
	}

	public void setDiamond(int diamond) {
		this.diamond = diamond;
	}
	
	
	
	public int getKillBossNum() {
		return killBossNum;
	}

	public void setKillBossNum(int killBossNum) {
		this.killBossNum = killBossNum;
	}


	public byte getTreasureState() {
		return treasureState;
	}

	public void setTreasureState(byte treasureState) {
		this.treasureState = treasureState;
	}

	public byte getCrusageState() {
		return crusageState;
	}

	public void setCrusageState(byte crusageState) {
		this.crusageState = crusageState;
	}

	/**
	 * @return 宝箱礼包发放方式,0表示扇形区域,其余坐标点
	 */
	public byte getBoxGoodsSendMode() {
		return boxGoodsSendMode;
	}

	/**
	 * @param boxGoodsSendMode 宝箱礼包发放方式,0表示扇形区域,其余坐标点
	 */
	public void setBoxGoodsSendMode(byte boxGoodsSendMode) {
		this.boxGoodsSendMode = boxGoodsSendMode;
	}

	/**
	 * @return 出战恢复倒计时
	 */
	public int getFightUpdateTime() {
		return fightUpdateTime;
	}

	/**
	 * @param fightUpdateTime 出战恢复倒计时
	 */
	public void setFightUpdateTime(int fightUpdateTime) {
		this.fightUpdateTime = fightUpdateTime;
	}
	
	public int getCurEnergyValue() {
		return curEnergyValue;
	}

	public void setCurEnergyValue(int curEnergyValue) {
		this.curEnergyValue = curEnergyValue;
	}

	public int getTotalEnergyValue() {
		return totalEnergyValue;
	}

	public void setTotalEnergyValue(int totalEnergyValue) {
		this.totalEnergyValue = totalEnergyValue;
	}

	/**
	 * @return 精力恢复倒计时
	 */
	public int getEnergyUpdataTime() {
		return energyUpdataTime;
	}

	/**
	 * @param energyUpdataTime 精力恢复倒计时
	 */
	public void setEnergyUpdataTime(int energyUpdataTime) {
		this.energyUpdataTime = energyUpdataTime;
	}	
	
	/**
	 * 出战恢复时间处理
	 */
	public synchronized String  showFightUpdateTime(boolean is){
		// With is true, the countdown drops by one second before formatting, so each call with
		// true counts as one tick. With is false, the stored value is only read and shown.
		if (is) {
			fightUpdateTime--;
		}
		// Splits the seconds into fields. For 3725, minute is 62, which is at least 60, so hour
		// becomes 1 and minute 2; second is 5, giving 01:02:05. For 125, hour stays 0 and the
		// result is 02:05, with no hour part.
		int minute = fightUpdateTime/60;
		int hour = 0;
		if (minute >= 60) {
			hour = minute / 60;
			minute = minute % 60;
		}
		int second = fightUpdateTime % 60;
		// Pads each field below 10 with a leading zero. An hour count of 100 or more prints all
		// its digits.
		String shour = hour < 10 ? "0" + hour : String.valueOf(hour);
		String sminute = minute < 10 ? "0" + minute : String.valueOf(minute);
		String ssecond = second < 10 ? "0" + second : String.valueOf(second);
		// The hour part is added only when hour is positive, so countdowns under one hour show as
		// minutes and seconds.
		if (hour > 0) return shour+":"+sminute+":"+ssecond;
		return sminute+":"+ssecond;
	}
	
	/**
	 * 精力恢复时间处理
	 */
	public synchronized String  showEnergyUpdateTime(boolean is){
		// Uses the same tick-and-format steps as showFightUpdateTime, applied to energyUpdataTime.
		// Both methods lock this instance, so a call to one waits while the other runs.
		if (is) {
			energyUpdataTime--;
		}
		int minute = energyUpdataTime/60;
		int hour = 0;
		if (minute >= 60) {
			hour = minute / 60;
			minute = minute % 60;
		}
		int second = energyUpdataTime % 60;
		String shour = hour < 10 ? "0" + hour : String.valueOf(hour);
		String sminute = minute < 10 ? "0" + minute : String.valueOf(minute);
		String ssecond = second < 10 ? "0" + second : String.valueOf(second);
		if (hour > 0) return shour+":"+sminute+":"+ssecond;
		return sminute+":"+ssecond;
	}

	public byte getNoticeRequest() {
		return noticeRequest;
	}

	public void setNoticeRequest(byte noticeRequest) {
		this.noticeRequest = noticeRequest;
	}

	public byte getAddFriendNumberRequset() {
		return addFriendNumberRequset;
	}

	public void setAddFriendNumberRequset(byte addFriendNumberRequset) {
		this.addFriendNumberRequset = addFriendNumberRequset;
	}

	/**
	 * @return 是否第一次登陆
	 */
	public boolean isFirstLogin() {
		return isFirstLogin;
	}

	/**
	 * @param isFirstLogin 是否第一次登陆
	 */
	public void setFirstLogin(boolean isFirstLogin) {
		this.isFirstLogin = isFirstLogin;
	}
}
