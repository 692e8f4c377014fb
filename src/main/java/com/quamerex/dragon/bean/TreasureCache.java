/*
 * Keeps one shared section and order pair in a single instance reached through getInstance; both
 * values are zero until set and have no reset.
 */
package com.quamerex.dragon.bean;

public class TreasureCache {
	private static TreasureCache instance;
	private short section;
	private short order;
	
	private TreasureCache(){
		
	}
	
	public static TreasureCache getInstance(){
		if(instance==null){
			instance = new TreasureCache();
		}
		return instance;
	}

	public short getSection() {
		return section;
	}

	public void setSection(short section) {
		this.section = section;
	}

	public short getOrder() {
		return order;
	}

	public void setOrder(short order) {
		this.order = order;
	}
	
}
