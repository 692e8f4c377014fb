/*
 * Holds one instance's details: name, place, introduction, boss name, entry counts, text records
 * and reward items. Records and rewards are only added one at a time, and both lists start empty
 * with no setters, so their getters never return null. Each reward loads its icon as soon as its
 * URL is set.
 */
package com.quamerex.dragon.bean;

import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * 副本信息
 */
public class Instance {
	/** 副本记录，每条一行 */
	private List<String> records = new ArrayList<String>();
	private String bossName;
	/** 副本奖励 */
	private List<Instance.Rewards> rewards = new ArrayList<Instance.Rewards>();
	/** 已进入次数 */
	private byte enterCount;
	/** 最多进入次数 */
	private byte maxEnterCount;
	private String instanceName;
	/** 副本所在地 */
	private String address;
	private String introduction;

	/**
	 * The two parts of a record are shown on one line, separated by a space.
	 */
	public void addRecords(String first, String second) {
		// Parts are joined with string concatenation, so ("Round 1", "win") gives "Round 1 win"
		// and a null part shows as "null".
		records.add(first + " " + second);
	}
	/**
	 * The stored list itself is returned, so changes made by callers change this instance.
	 */
	public List<String> getRecords() {
		return records;
	}
	public void addRewards(Instance.Rewards reward) {
		rewards.add(reward);
	}
	public List<Instance.Rewards> getRewards() {
		return rewards;
	}
	public String getBossName() {
		return bossName;
	}
	public void setBossName(String bossName) {
		this.bossName = bossName;
	}
	public byte getEnterCount() {
		return enterCount;
	}
	public void setEnterCount(byte enterCount) {
		this.enterCount = enterCount;
	}
	public byte getMaxEnterCount() {
		return maxEnterCount;
	}
	public void setMaxEnterCount(byte maxEnterCount) {
		this.maxEnterCount = maxEnterCount;
	}
	public String getInstanceName() {
		return instanceName;
	}
	public void setInstanceName(String instanceName) {
		this.instanceName = instanceName;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getIntroduction() {
		return introduction;
	}
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	/**
	 * 副本奖励的物品
	 */
	public static class Rewards {
		private long id;
		private String code;
		private String name;
		private String iconUrl;
		private IBitmap icon;
		/** 10、20、30、40为装备，50为物品 */
		private byte type;

		public long getId() {
			return id;
		}
		public void setId(long id) {
			this.id = id;
		}
		public String getCode() {
			return code;
		}
		public void setCode(String code) {
			this.code = code;
		}
		public void setName(String name) {
			this.name = name;
		}
		/**
		 * Loads the icon at once, keyed by this object's hashCode, as TaskAwardGoods does.
		 */
		public void setIconUrl(String iconUrl) {
			this.iconUrl = iconUrl;
			// Rewards does not override hashCode, so two reward objects with the same URL pass
			// different keys.
			icon = ResourceManager.getInstance().getBitmap(iconUrl, this.hashCode());
		}
		public IBitmap getIcon() {
			return icon;
		}
		public byte getType() {
			return type;
		}
		public void setType(byte type) {
			this.type = type;
		}
	}

}
