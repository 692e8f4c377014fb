package com.quamerex.dragon.bean;

/**
 * Fields are public with no accessors. Compare mExploreState with the STATE_ constants, which are
 * bytes widened to int.
 */
public class Numen {
	public static final byte STATE_NOTHING = 1;//空闲中
	public static final byte STATE_EXPLORING = 2;//探索中
	public static final byte STATE_COMPLATE = 3;//探索完成
	public String mName;//元神名字
	public String mImageUrl;//人物动画地址
	public int mLevel;//当前等级
	public int mCurrentExp;//当前经验
	public int mNextLvlExp;//下一级所需经验
	public int mExploreState;//元神探索现在状态
	public int mExploreAllTime;//需要的探索时间
	public int mExploreRemainingTiem;//剩余时间
	public int mLingli;//当前灵力
	public int mMaxLingli;//最大灵力
	public int mLingliPeriod;//灵力增加周期
	public long mSynTime;//同步时间
	public int mExploreMinutesLeft;//剩余可探索时长(分钟)
	public int mMaxLevel;//最大等级
}
