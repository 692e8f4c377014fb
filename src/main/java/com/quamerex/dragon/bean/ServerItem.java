/*
 * Describes one game server in the server list: its number, name, address, a state byte and a
 * recommend byte. It is Serializable, so Java serialization can write it whole. The setters take
 * camelCase parameters and assign the snake_case fields directly. The state codes are only the
 * small values given in the field comment, and any byte other than 1 or 0 counts as full.
 */
package com.quamerex.dragon.bean;

import java.io.Serializable;

/**
 * 游戏服务器
 */
public class ServerItem implements Serializable{
	private long server_num;
	private String server_name;
	/** 服务器地址 */
	private String server_address;
	/** 1流畅，0未开放，其他爆满 */
	private byte server_state;
	/** 是否推荐 */
	private byte recommend;

	public long getServer_num() {
		return server_num;
	}
	public void setServer_num(long serverNum) {
		server_num = serverNum;
	}
	public String getServer_name() {
		return server_name;
	}
	public void setServer_name(String serverName) {
		server_name = serverName;
	}
	public String getServer_address() {
		return server_address;
	}
	public void setServer_address(String serverAddress) {
		server_address = serverAddress;
	}
	public byte getServer_state() {
		return server_state;
	}
	public void setServer_state(byte serverState) {
		server_state = serverState;
	}
	public void setRecommend(byte recommend) {
		this.recommend = recommend;
	}

}
