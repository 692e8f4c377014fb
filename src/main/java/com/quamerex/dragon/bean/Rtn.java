/*
 * Result of a server request: a command number, a state where 0 means success, an error text for
 * other states, and the returned and extra data.
 */
package com.quamerex.dragon.bean;

/**
 * 服务器返回的处理结果
 * @desc state为0表示成功，否则errorInfo为错误信息
 */
public class Rtn {
	/** 命令号 */
	private short cmd;
	/** 状态 */
	private int state;
	/** 错误信息 */
	private String errorInfo;
	/** 返回数据 */
	private Object data;
	/** 附加数据 */
	private Object extraData;

	public void setCmd(short cmd) {
		this.cmd = cmd;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public String getErrorInfo() {
		return errorInfo;
	}
	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}
	/**
	 * Data is an untyped Object, so a caller must cast it to the type its command returns.
	 */
	public Object getData() {
		return data;
	}
	public void setData(Object data) {
		this.data = data;
	}
	public Object getExtraData() {
		return extraData;
	}
	public void setExtraData(Object extraData) {
		this.extraData = extraData;
	}

}
