/*
 * Builds outgoing campaign requests and decodes the matching server replies. Each request method
 * writes a short command id followed by long arguments, then submits it straight away. Each handle
 * method reads a ServerCommand in wire order and wraps the result in a Rtn holding the command id,
 * and where set a state, data, extra data or an error message. handleRuturnRound is static, so
 * PublicCommandHandler calls it for command 2622 without an instance.
 */
package com.quamerex.dragon.util;

import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.ServerCommand;

import com.quamerex.dragon.bean.CrusageTaskTargetBean;
import com.quamerex.dragon.bean.NpcTask;
import com.quamerex.dragon.bean.Role;
import com.quamerex.dragon.bean.RoundRtnData;
import com.quamerex.dragon.bean.Rtn;

import java.util.ArrayList;
import java.util.List;

public class RoundManager {

	/**
	 * 进关通知服务器
	 * 
	 * @param userId
	 * @param customsId
	 */
	public void goCampaign(long userId, long customsId) {
		// Arguments go out in parameter order, user id first.
		ClientCommand cc = new ClientCommand((short) 2600);
		cc.writeLong(userId);
		cc.writeLong(customsId);
		cc.submit();
	}

	/**
	 * 接受NPC任务提交服务器
	 * 
	 * @param userId
	 * @param taskId
	 * @param customsId
	 */
	public void acceptNPCTaskReq(long userId, long taskId, long customsId) {
		ClientCommand cc = new ClientCommand((short) 2603);
		cc.writeLong(userId);
		cc.writeLong(taskId);
		cc.writeLong(customsId);
		cc.submit();
	}

	/**
	 * 任务完成通知提交服务器
	 * 
	 * @param userId
	 * @param fightId
	 */
	public void taskFinishReq(long userId, long fightId) {
		ClientCommand cc = new ClientCommand((short) 2624);
		cc.writeLong(userId);
		cc.writeLong(fightId);
		cc.submit();
	}

	/**
	 * 进关通知信息
	 * 
	 * @param sc
	 * @return
	 */
	public Rtn handleGoCampaign(ServerCommand sc) {
		Rtn rtn = new Rtn();
		rtn.setCmd(sc.cmdId());
		// Status 0 carries a Go payload of type, id and picture id; any other status is followed
		// by a short error code and a message. A zero error code becomes 1, so status 1 with code
		// 0 gives state 1.
		int state = sc.readByte();
		if (state == 0) {
			Go go = new Go();
			byte type = sc.readByte();
			long id = sc.readLong();
			int picId = sc.readInt();
			go.setId(id);
			go.setPicId(picId);
			go.setType(type);
			rtn.setData(go);
		} else {
			state = sc.readShort();
			if (state == 0) {
				state = 1;
			}
			String errerInf = sc.readString();
			rtn.setErrorInfo(errerInf);
		}
		rtn.setState(state);
		return rtn;
	}

	/**
	 * 遇见NPC返回信息
	 * 
	 * @param sc
	 * @return
	 */
	public Rtn handleRunIntoNPC(ServerCommand sc) {
		Rtn rtn = new Rtn();
		rtn.setCmd(sc.cmdId());

		NpcTask npcTask = new NpcTask();
		npcTask.setNpcName(sc.readString());
		npcTask.setNpcWords(sc.readString());
		npcTask.setNoTaskWords(sc.readString());
		npcTask.setType(sc.readByte());
		npcTask.setCanGo(sc.readByte());

		byte length = sc.readByte();
		List<NpcTask.Task> tasks = new ArrayList<NpcTask.Task>();
		// A count of 0 still yields an empty, non-null task list on the NpcTask.
		for (int i = 0; i < length; i++) {
			NpcTask.Task task = new NpcTask.Task();
			task.setId(sc.readLong());
			task.setName(sc.readString());
			task.setExp(sc.readInt());  //经验奖励
			task.setGold(sc.readInt());
			task.setDescribe(sc.readString());
			tasks.add(task);
		}
		npcTask.setTasks(tasks);
		rtn.setData(npcTask);
		return rtn;
	}

	public Rtn handleRunintoGame(ServerCommand sc){
		Rtn rtn = new Rtn();
		rtn.setCmd(sc.cmdId());
		byte type = sc.readByte();
		// The type byte goes into data and the short that follows goes into extra data.
		rtn.setData(type);
		short startNum = sc.readShort();
		rtn.setExtraData(startNum);
		return rtn;
	}
	
	public Rtn handleNPCDetail(ServerCommand sc) {
		Rtn rtn = new Rtn();
		rtn.setCmd(sc.cmdId());
		String npcWords = sc.readString();
		// FightManager parses the NPC role from the same stream right after the words string, so
		// the string has to be read first.
		Role npc = FightManager.initRoleStructure(sc);
		rtn.setData(npc);
		rtn.setExtraData(npcWords);
		return rtn;
	}

	public Rtn handleAcceptNPCTask(ServerCommand sc) {
		Rtn rtn = new Rtn();
		rtn.setCmd(sc.cmdId());
		// Uses the same status and error-code scheme as handleGoCampaign, but success carries no
		// data.
		int state = sc.readByte();
		if (state != 0) {
			state = sc.readShort();
			if (state == 0) {
				state = 1;
			}
			String errorInf = sc.readString();
			rtn.setErrorInfo(errorInf);
		}
		rtn.setState(state);
		return rtn;
	}

	/**
	 * Inner non-static class, so a Go is created through a RoundManager instance, as
	 * handleGoCampaign does.
	 */
	public class Go {
		private long id;
		private int picId;
		private byte type;

		public byte getType() {
			return type;
		}

		public void setType(byte type) {
			this.type = type;
		}

		public long getId() {
			return id;
		}

		public void setId(long id) {
			this.id = id;
		}

		public int getPicId() {
			return picId;
		}

		public void setPicId(int picId) {
			this.picId = picId;
		}
	}

	/**
	 * 返回关卡信息
	 * 
	 * @param sc
	 * @return
	 */
	public static RoundRtnData handleRuturnRound(ServerCommand sc) {
		RoundRtnData roundRtnData = new RoundRtnData();
		// Layout: a return place byte, a first-completion byte where only 1 counts as true, then a
		// task count byte.
		byte returnPlace = sc.readByte();
		roundRtnData.setRtnPlace(returnPlace);
		boolean isFirstTimeCompleteTask = false;
		if(sc.readByte() == 1){
			isFirstTimeCompleteTask = true;
		}
		roundRtnData.setFirstTimeCompleteTask(isFirstTimeCompleteTask);
		byte taskNum = sc.readByte();

		List<RoundRtnData.Task> tasks = new ArrayList<RoundRtnData.Task>();
		for (int i = 0; i < taskNum; i++) {

			RoundRtnData.Task task = new RoundRtnData.Task();
			task.setIsCompleted(sc.readByte());
			task.setTaskName(sc.readString());

			// Any completion value other than 1 counts as unfinished and is followed by target
			// entries, while a completed task carries exp and gold ints instead. For example,
			// value 1 reads two ints, and value 0 with 2 targets reads two string-short-short
			// triples.
			if (task.getIsCompleted() != 1) {
				// 未完成
				byte targetNumber = sc.readByte();
				List<CrusageTaskTargetBean> targets = new ArrayList<CrusageTaskTargetBean>();
				for (int n = 0; n < targetNumber; n++) {
					CrusageTaskTargetBean targetBean = new CrusageTaskTargetBean();
					targetBean.setTarget(sc.readString());
					targetBean.setAllCount(sc.readShort());
					targetBean.setAchieveCount(sc.readShort());
					targets.add(targetBean);
				}
				task.setTargets(targets);
			} else {
				// 已完成
				task.setExp(sc.readInt());
				task.setGold(sc.readInt());
			}
			tasks.add(task);
		}
		roundRtnData.setTasks(tasks);
		return roundRtnData;
	}
}
