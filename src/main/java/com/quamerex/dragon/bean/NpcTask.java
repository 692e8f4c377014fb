/*
 * Holds the NPC met in a stage, its lines and the tasks it offers. Every text getter, including
 * the describe getter of the nested Task, goes through the shared getWords helper. That helper
 * returns the stored text unchanged or, when asked to analyse it, renders the marks through
 * CommRegex. The getters take useColor and analysize on each call, so one stored text can be shown
 * both raw and rendered.
 */
package com.quamerex.dragon.bean;

import com.quamerex.dragon.util.CommRegex;

import java.util.List;

/**
 * 关卡中遇到的NPC及其可接受的任务
 */
public class NpcTask {
	private String npcName;
	/** NPC对白 */
	private String npcWords;
	/** 没有任务时的对白 */
	private String noTaskWords;
	/** 1主线任务，其他为支线 */
	private byte type;
	/** 1可以继续前进 */
	private byte canGo;
	private List<NpcTask.Task> tasks;

	/**
	 * With analysize the &lt;a type=..&gt; and &lt;hide/&gt; marks are rendered as CommRegex does for
	 * communication content; useColor keeps the color codes.
	 */
	private static String getWords(String words, boolean useColor, boolean analysize) {
		// Without analysis the stored text comes back as is, null included.
		if (!analysize) {
			return words;
		}
		// A throwaway Communication carries the text only so CommRegex.analysizeComm can be
		// reused; only its content comes back.
		Communication comm = new Communication();
		comm.setContent(words);
		return CommRegex.analysizeComm(comm, useColor).getContent();
	}

	public String getNpcName() {
		return npcName;
	}
	public void setNpcName(String npcName) {
		this.npcName = npcName;
	}
	public String getNpcWords(boolean useColor, boolean analysize) {
		return getWords(npcWords, useColor, analysize);
	}
	public void setNpcWords(String npcWords) {
		this.npcWords = npcWords;
	}
	public String getNoTaskWords(boolean useColor, boolean analysize) {
		return getWords(noTaskWords, useColor, analysize);
	}
	public void setNoTaskWords(String noTaskWords) {
		this.noTaskWords = noTaskWords;
	}
	public byte getType() {
		return type;
	}
	public void setType(byte type) {
		this.type = type;
	}
	public byte getCanGo() {
		return canGo;
	}
	public void setCanGo(byte canGo) {
		this.canGo = canGo;
	}
	public List<NpcTask.Task> getTasks() {
		return tasks;
	}
	public void setTasks(List<NpcTask.Task> tasks) {
		this.tasks = tasks;
	}

	/**
	 * NPC提供的任务
	 */
	public static class Task {
		private long id;
		private String name;
		/** 经验奖励 */
		private int exp;
		/** 金币奖励 */
		private int gold;
		private String describe;

		public long getId() {
			return id;
		}
		public void setId(long id) {
			this.id = id;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public int getExp() {
			return exp;
		}
		public void setExp(int exp) {
			this.exp = exp;
		}
		public int getGold() {
			return gold;
		}
		public void setGold(int gold) {
			this.gold = gold;
		}
		/**
		 * The nested Task reuses the outer class's private static helper, so its description is
		 * rendered the same way as the NPC's lines.
		 */
		public String getDescribe(boolean useColor, boolean analysize) {
			return getWords(describe, useColor, analysize);
		}
		public void setDescribe(String describe) {
			this.describe = describe;
		}
	}

}
