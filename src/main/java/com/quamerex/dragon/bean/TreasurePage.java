/*
 * Holds the information for one treasure section page: its name and open condition, step progress,
 * box order, needed level, counters and flags, and the box type, time, ID and detail. It is a
 * plain Serializable holder whose fields are all strings or primitives, and each getter and setter
 * reads or writes its field with no checks.
 */
package com.quamerex.dragon.bean;

import java.io.Serializable;

/**
 * 寻宝的章节信息
 */
public class TreasurePage implements Serializable{

	/**
	 * The only field without an inline note; it holds the section's display name and is null until
	 * set.
	 */
	private String sectionName;
	/**
	 * A string, unlike needLever, which holds a single level as a short.
	 */
	private String openLever;		/*开启的等级*/
	/**
	 * Paired with totalStep; this class does not check that it stays at or below totalStep.
	 */
	private short completeStep;		/*章节完成步骤*/
	private short totalStep;		/*章节总步骤*/
	private short sectionOrder;		/*章节顺序*/
	/**
	 * Capitalized, and separate from sectionOrder: sectionOrder orders sections, while this orders
	 * boxes within one.
	 */
	private short Order;			/*宝盒顺序*/
	private short needLever;		/*所需等级*/
	private short completeCount;	/*完成次数*/
	private byte  completeFlag;		/*完成标记*/
	private byte  clossFlag;		/*关闭标记*/
	private byte  type;				/*类型*/
	private String code;			/*宝箱类型*/
	private short time;				/*时间*/
	/**
	 * A long, so box IDs outside the short range are kept whole.
	 */
	private long id;					/*宝箱ID*/
	private String detail;			/*细节*/
	/**
	 * A byte, so the energy value must fit in -128 to 127.
	 */
	private byte energy;			/*能量*/
	
	public short getSectionOrder (){
		return sectionOrder;
	}
	public void setSectionOrder(short sectionOrder){
		this.sectionOrder = sectionOrder;
	}
	public String getSectionName() {
		return sectionName;
	}
	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}
	public String getOpenLever() {
		return openLever;
	}
	public void setOpenLever(String openLever) {
		this.openLever = openLever;
	}
	public short getCompleteStep() {
		return completeStep;
	}
	public void setCompleteStep(short completeStep) {
		this.completeStep = completeStep;
	}
	public short getTotalStep() {
		return totalStep;
	}
	public void setTotalStep(short totalStep) {
		this.totalStep = totalStep;
	}
	public short getOrder() {
		return Order;
	}
	/**
	 * Writes the field Order; the lower-case parameter name is what keeps the two apart.
	 */
	public void setOrder(short order) {
		Order = order;
	}
	public short getNeedLever() {
		return needLever;
	}
	public void setNeedLever(short needLever) {
		this.needLever = needLever;
	}
	public short getCompleteCount() {
		return completeCount;
	}
	public void setCompleteCount(short completeCount) {
		this.completeCount = completeCount;
	}
	public byte getCompleteFlag() {
		return completeFlag;
	}
	public void setCompleteFlag(byte completeFlag) {
		this.completeFlag = completeFlag;
	}
	public byte getClossFlag() {
		return clossFlag;
	}
	public void setClossFlag(byte clossFlag) {
		this.clossFlag = clossFlag;
	}
	public byte getType() {
		return type;
	}
	public void setType(byte type) {
		this.type = type;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public short getTime() {
		return time;
	}
	public void setTime(short time) {
		this.time = time;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public byte getEnergy() {
		return energy;
	}
	public void setEnergy(byte energy) {
		this.energy = energy;
	}
	
}
