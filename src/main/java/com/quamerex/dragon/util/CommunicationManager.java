/*
 * Sends message, interaction, chat and announcement requests to the server and parses the matching
 * replies into Rtn objects. Most send methods write the current role id from RoleInf and then a
 * mode byte before submitting. handleCommand routes a reply by command id to one private parser.
 * Each parser reads a status byte; on 0 it reads a count and that many entries, each starting with
 * the sender block from initFromRole, then trailing list fields. Otherwise it reads a short error
 * code and an error string. The reads take no offsets, so their order is the reply layout, and any
 * change must match the server exactly.
 */
package com.quamerex.dragon.util;

import android.content.Context;

import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.bean.Communication;
import com.quamerex.dragon.bean.CommunicationList;
import com.quamerex.dragon.bean.CommunicationUnreadNum;
import com.quamerex.dragon.bean.Role;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.bean.Rtn;

import java.util.ArrayList;
import java.util.List;

public class CommunicationManager {
	
	public void onDestory(){
		// Releases whatever ResourceManager holds under this instance's hash code, so it must be
		// called on the same instance that used those resources.
		ResourceManager.getInstance().releaseResource(this.hashCode());
	}
	
	public void sendTaInteractionRequest(Context context, boolean isSync,
			long targetRoleId, byte mode) {
		// Unlike the other requests, this one does not send the current role id; only the target
		// id and the mode go out.
		ClientCommand cc = new ClientCommand((short) 1073);
		cc.writeLong(targetRoleId);
		cc.writeByte(mode);
		cc.submit(context, isSync); 
	}
	
	
	public void sendTaAnnouncementRequest(Context context, boolean isSync,
			long targetRoleId, byte mode) {
		ClientCommand cc = new ClientCommand((short) 1074);
		// Sends the current role id before the target id, so the server gets both sides of the
		// pair.
		cc.writeLong(RoleInf.getInstance().getId());
		cc.writeLong(targetRoleId); 
		cc.writeByte(mode);
		cc.submit(context, isSync);
	}

	public void sendMsgNumRequest() {
		ClientCommand cc = new ClientCommand((short) 1040);
		cc.writeLong(RoleInf.getInstance().getId());
		// Uses the no-argument submit, unlike the other requests, which pass a context and the
		// sync flag.
		cc.submit();
	}

	public void sendMessageRequest(Context context, boolean isSync, byte cmdType) {
		ClientCommand cc = new ClientCommand((short) 1041);
		cc.writeLong(RoleInf.getInstance().getId());
		cc.writeByte(cmdType);
		cc.submit(context, isSync);
	}

	public void sendInteractionRequest(Context context, boolean isSync,
			byte cmdType) {

		ClientCommand cc = new ClientCommand((short) 1042);
		cc.writeLong(RoleInf.getInstance().getId());
		cc.writeByte(cmdType);
		cc.submit(context, isSync);
	}

	public void sendChatRequest(Context context, boolean isSync, byte cmdType) {

		ClientCommand cc = new ClientCommand((short) 1043);
		cc.writeLong(RoleInf.getInstance().getId());
		cc.writeByte(cmdType);
		cc.submit(context, isSync);
	}

	public void sendAnnouncementRequest(Context context, boolean isSync,
			byte cmdType) {

		ClientCommand cc = new ClientCommand(
				(short) 1044);
		cc.writeLong(RoleInf.getInstance().getId());
		cc.writeByte(cmdType);
		cc.submit(context, isSync);
	}

	public void sendChatAllMessageRequest(Context context, boolean isSync,
			String msg) {

		ClientCommand cc = new ClientCommand(
				(short) 1051);
		cc.writeLong(RoleInf.getInstance().getId());

		// The message follows the sender id. Command 1051 has no case in handleCommand, so a reply
		// with that id yields null there.
		cc.writeString(msg);
		cc.submit(context, isSync);

	}

	/**
	 * Returns null for any id not listed, so callers must check for null before reading the state.
	 */
	public Rtn handleCommand(ServerCommand sc) {
		Rtn rtn;
		int cmd = sc.cmdId();

		switch (cmd) {
		case 1041:
			rtn = handleMessageData(sc);
			break;
		case 1042:
			rtn = handleInteractionData(sc);
			break;
		case 1043:
			rtn = handleChatData(sc);
			break;
		case 1040:
			rtn = handleMsgNum(sc);
			break;
		case 1044:
			rtn = handleAnnouncementData(sc);
			break;
		case 1073:
			rtn = handleInteractionList(sc);
			break;
		case 1074:
			rtn = handleNoticeList(sc);
			break;

		default:
			rtn = null;
			break;
		}

		return rtn;
	}

	private Rtn handleNoticeList(ServerCommand sc) {
		Rtn rtn = new Rtn();
		rtn.setCmd(sc.cmdId());
		// A status of 0 means the list body follows; any other value switches to the error layout
		// below.
		int state = sc.readByte();

		
		if (state == 0) {
			CommunicationList data = new CommunicationList();

			int count = sc.readInt();
			data.setCount(count);
			
			List<Communication> list = new ArrayList<Communication>();

			for (int i = 0; i < count; i++) {

				Communication comm = new Communication();
				comm.setType(3); // 公告
				comm.setFromRole(initFromRole(sc));
				comm.setTime(sc.readString());
				comm.setContent(sc.readString());
				comm.setSubType(sc.readByte());
				
				// The list stores the object returned by CommRegex.analysizeComm, not the raw
				// entry built above.
				Communication analysizeComm = CommRegex.analysizeComm(comm, true);

				list.add(analysizeComm);
			}
			
			

			// A single mode byte follows the entries here, with no has-more byte as in the
			// interaction list.
			data.setMode(sc.readByte());
			
			data.setList(list);
			rtn.setData(data);

		} else {
			// The status byte is replaced by a short error code. A code of 0 becomes 1 so an error
			// never reports success: status byte 2 with code 0 gives state 1, while code 5 stays
			// 5.
			state = sc.readShort();
			String errorInfo = null;
			errorInfo = sc.readString();
			if (state == 0) {
				state = 1;
			}
			rtn.setErrorInfo(errorInfo);
		}

		rtn.setState(state);
		
		return rtn;
	}

	private Rtn handleInteractionList(ServerCommand sc) {
		Rtn rtn = new Rtn();
		rtn.setCmd(sc.cmdId());
		int state = sc.readByte();
		
		if (state == 0) {
			CommunicationList data = new CommunicationList();
			int count = sc.readInt();
			data.setCount(count);
			List<Communication> list = new ArrayList<Communication>();

			for (int i = 0; i < count; i++) {

				Communication comm = new Communication();
				comm.setType(1); // 互动
				comm.setFromRole(initFromRole(sc));
				comm.setTime(sc.readString());
				comm.setContent(sc.readString());
				comm.setSubType(sc.readByte());

				Communication analysizeComm = CommRegex.analysizeComm(comm, true);
				
				list.add(analysizeComm);
				
			}

			// The has-more byte comes before the mode byte; swapping the reads would swap the two
			// values.
			data.setHasMoreData(sc.readByte());
			data.setMode(sc.readByte());
			data.setList(list);
			rtn.setData(data);

		} else {
			state = sc.readShort();
			String errorInfo = null;
			errorInfo = sc.readString();
			if (state == 0) {
				state = 1;
			}
			rtn.setErrorInfo(errorInfo);
		}

		rtn.setState(state);
		return rtn;
	}

	private Rtn handleAnnouncementData(ServerCommand sc) {
		Rtn rtn = new Rtn();
		rtn.setCmd(sc.cmdId()); 
		int state = sc.readByte();
		if (state == 0) { 

			CommunicationList data = new CommunicationList();
			List<Communication> announcementList = new ArrayList<Communication>();

			int count = sc.readInt();
			data.setCount(count);
			for (int i = 0; i < count; i++) {
				Communication communication = new Communication();
				communication.setType(3);
				communication.setFromRole(initFromRole(sc));
				communication.setTime(sc.readString());
				communication.setContent(sc.readString());
				communication.setSubType(sc.readByte());

				// these sub types carry an attachment
				switch (communication.getSubType()) {
				case 20:
				case 30:
				case 60:
					communication.setContentId(sc.readInt());
					communication.setContentCode(sc.readString());
					communication.setCategory(sc.readShort());
					break;
				}
				
				Communication analysizeComm = CommRegex.analysizeComm(communication, true);

				announcementList.add(analysizeComm);
			}

			data.setList(announcementList);
			data.setMode(sc.readByte());
			rtn.setData(data);

		} else {
			state = sc.readShort();
			String errorInfo = null;
			errorInfo = sc.readString();
			if (state == 0) {
				state = 1;
			}
			rtn.setErrorInfo(errorInfo);
		}

		rtn.setState(state);
		return rtn;
	}

	private Rtn handleChatData(ServerCommand sc) {
		Rtn rtn = new Rtn();
		rtn.setCmd(sc.cmdId());
		int state = sc.readByte();
		if (state == 0) {

			CommunicationList data = new CommunicationList();
			List<Communication> speakerList = new ArrayList<Communication>();

			int count = sc.readInt();
			data.setCount(count);
			for (int i = 0; i < count; i++) {
				Communication communication = new Communication();
				// Chat entries carry no subtype byte, unlike the other list replies.
				communication.setType(2);
				communication.setFromRole(initFromRole(sc));
				communication.setTime(sc.readString());
				communication.setContent(sc.readString());
				
				Communication analysizeComm = CommRegex.analysizeComm(communication, true);
				
				speakerList.add(analysizeComm);
			}
			data.setMode(sc.readByte());
			data.setList(speakerList);

			rtn.setData(data);

		} else {
			state = sc.readShort();
			String errorInfo = null;
			errorInfo = sc.readString();
			if (state == 0) {
				state = 1;
			}
			rtn.setErrorInfo(errorInfo);
		}

		rtn.setState(state);
		return rtn;
	}

	private Rtn handleInteractionData(ServerCommand sc) {
		Rtn rtn = new Rtn();
		rtn.setCmd(sc.cmdId());
		int state = sc.readByte();
		if (state == 0) {

			CommunicationList data = new CommunicationList();
			List<Communication> interactionList = new ArrayList<Communication>();

			int count = sc.readInt();
			data.setCount(count);
			for (int i = 0; i < count; i++) {
				Communication communication = new Communication();
				communication.setType(1);
				communication.setFromRole(initFromRole(sc));
				communication.setTime(sc.readString());
				communication.setContent(sc.readString());
				communication.setSubType(sc.readByte());
				
				Communication analysizeComm = CommRegex.analysizeComm(communication, true);
				
				interactionList.add(analysizeComm);
			}
			data.setList(interactionList);
			data.setHasMoreData(sc.readByte());
			data.setMode(sc.readByte());
			rtn.setData(data);
		} else {
			state = sc.readShort();
			String errorInfo = null;
			errorInfo = sc.readString();
			if (state == 0) {
				state = 1;
			}
			rtn.setErrorInfo(errorInfo);
		}

		rtn.setState(state);
		return rtn;
	}

	/**
	 * Reads the sender block that starts every list entry: a long id, a short vocation, a sex
	 * byte, a short level, a name string and three flag bytes. Every list parser depends on this
	 * exact order.
	 */
	private Role initFromRole(ServerCommand sc) {
		Role from = new Role();
		from.setId(sc.readLong());
		from.setVocation(sc.readShort());
		from.setSex(sc.readByte());
		from.setLevel(sc.readShort());
		from.setName(sc.readString());
		from.setIsVip(sc.readByte());
		from.setIsAdimistrator(sc.readByte());
		from.setIsFriend(sc.readByte());
		return from;
	}

	private Rtn handleMessageData(ServerCommand sc) {
		Rtn rtn = new Rtn();
		rtn.setCmd(sc.cmdId());
		
		int state = sc.readByte();
		if (state == 0) {

			CommunicationList data = new CommunicationList();
			List<Communication> messageList = new ArrayList<Communication>();

			int count = sc.readInt();
			data.setCount(count);
			for (int i = 0; i < count; i++) {
				Communication communication = new Communication();
				communication.setType(0);
				communication.setFromRole(initFromRole(sc));
				communication.setTime(sc.readString());
				communication.setContent(sc.readString());
				// Message entries add a state string and a short unread count before the subtype,
				// which the other lists lack.
				communication.setState(sc.readString());
				
				communication.setUnreadMsgNum(sc.readShort());
				communication.setSubType(sc.readByte());
				
				Communication analysizeComm = CommRegex.analysizeComm(communication, true);
				
				messageList.add(analysizeComm);
			}
			data.setList(messageList);
			// Four trailing bytes follow the list in this order: mode, total count, message count
			// and has-more.
			data.setMode(sc.readByte()); 
			data.setTotalMsgNum(sc.readByte());
			data.setMsgNum(sc.readByte());
			data.setHasMoreData(sc.readByte());

			rtn.setData(data);

		} else {
			state = sc.readShort();
			String errorInfo = null;
			errorInfo = sc.readString();
			if (state == 0) {
				state = 1;
			}
			rtn.setErrorInfo(errorInfo);
		}

		rtn.setState(state);
		return rtn;
	}

	private Rtn handleMsgNum(ServerCommand sc) {
		Rtn rtn = new Rtn();
		rtn.setCmd(sc.cmdId());
		int state = sc.readByte();
		if (state == 0) {
			// This reply has no list, just four ints for the message, interaction, chat and
			// announcement counts, in that order.
			CommunicationUnreadNum data = new CommunicationUnreadNum();

			data.setMessageNum(sc.readInt());
			data.setInteractionNum(sc.readInt());
			data.setChatNum(sc.readInt());
			data.setAnnouncementNum(sc.readInt());

			rtn.setData(data);

		} else {
			state = sc.readShort();
			String errorInfo = null;
			errorInfo = sc.readString();
			if (state == 0) {
				state = 1;
			}
			rtn.setErrorInfo(errorInfo);
		}

		rtn.setState(state);
		return rtn;
	}

}
