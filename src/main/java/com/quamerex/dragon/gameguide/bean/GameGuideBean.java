/*
 * Root of a parsed guide: the totalStep attribute and the actions in the order their end tags were
 * reached.
 */
package com.quamerex.dragon.gameguide.bean;

import java.util.ArrayList;

public class GameGuideBean {
	private int totalStep;
	/**
	 * Starts empty and non-null, so the parser can append without creating the list.
	 */
	private ArrayList<ActionBean> actionBeans = new ArrayList<ActionBean>();
	public int getTotalStep() {
		return totalStep;
	}
	public void setTotalStep(int totalStep) {
		this.totalStep = totalStep;
	}
	public ArrayList<ActionBean> getActionBeans() {
		return actionBeans;
	}
	public void setActionBeans(ArrayList<ActionBean> actionBeans) {
		this.actionBeans = actionBeans;
	} 
	
}
