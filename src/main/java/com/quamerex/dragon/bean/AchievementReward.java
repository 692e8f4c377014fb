/*
 * Holds one reached achievement's name and its list of rewards. Each Reward stores a type, a name,
 * a count and an icon URL, and setting the URL also loads the icon.
 */
package com.quamerex.dragon.bean;

import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

import java.util.List;

/**
 * 达成的成就及其奖励
 */
public class AchievementReward {
	/** 成就名称 */
	private String achievementName;
	/** 奖励 */
	private List<AchievementReward.Reward> rewards;

	public String getAchievementName() {
		return achievementName;
	}
	public void setAchievementName(String achievementName) {
		this.achievementName = achievementName;
	}
	public List<AchievementReward.Reward> getRewards() {
		return rewards;
	}
	public void setRewards(List<AchievementReward.Reward> rewards) {
		this.rewards = rewards;
	}

	/**
	 * 一项奖励
	 */
	public static class Reward {
		private byte type;
		private String name;
		/** 图标的url */
		private String url;
		private int num;
		private IBitmap icon;

		public void setType(byte type) {
			this.type = type;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		/**
		 * Loads the icon at once, keyed by this object's hashCode, as TaskAwardGoods does.
		 */
		public void setUrl(String url) {
			this.url = url;
			// Reward does not override hashCode, so the key comes from object identity, and two
			// Rewards with the same URL pass different keys.
			icon = ResourceManager.getInstance().getBitmap(url, this.hashCode());
		}
		public int getNum() {
			return num;
		}
		public void setNum(int num) {
			this.num = num;
		}
		public IBitmap getIcon() {
			return icon;
		}
	}

}
