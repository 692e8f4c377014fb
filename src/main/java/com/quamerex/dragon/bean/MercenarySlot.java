/*
 * Plain holder for one mercenary slot: id, opening type, state, the mercenary placed in it and the
 * level or price needed to open it.
 */
package com.quamerex.dragon.bean;

/**
 * 佣兵槽位
 */
public class MercenarySlot {
	private long id;
	/** 开启方式：10等级，20龙币，30VIP */
	private int type;
	/** 状态：10未开启，20已开启，30已配置佣兵 */
	private int state;
	/**
	 * Null until a mercenary is set.
	 */
	private Mercenary mercenary;
	/** 开启所需的等级或价格 */
	private int tips;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public Mercenary getMercenary() {
		return mercenary;
	}
	public void setMercenary(Mercenary mercenary) {
		this.mercenary = mercenary;
	}
	public int getTips() {
		return tips;
	}
	public void setTips(int tips) {
		this.tips = tips;
	}

}
