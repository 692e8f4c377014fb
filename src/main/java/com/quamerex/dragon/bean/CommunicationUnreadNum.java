/*
 * Holds four unread counters, for messages, interactions, chats and announcements, each starting
 * at zero. The setters overwrite rather than add, so a total must be summed from the four getters.
 */
package com.quamerex.dragon.bean;

public class CommunicationUnreadNum {
	private int messageNum = 0;
	private int interactionNum = 0;
	private int chatNum = 0;
	private int announcementNum = 0;


	public int getMessageNum() {
		return messageNum;
	}

	public void setMessageNum(int messageNum) {
		this.messageNum = messageNum;
	}

	public int getInteractionNum() {
		return interactionNum;
	}

	public void setInteractionNum(int interactionNum) {
		this.interactionNum = interactionNum;
	}

	public int getChatNum() {
		return chatNum;
	}

	public void setChatNum(int chatNum) {
		this.chatNum = chatNum;
	}

	public int getAnnouncementNum() {
		return announcementNum;
	}

	public void setAnnouncementNum(int announcementNum) {
		this.announcementNum = announcementNum;
	}

}
