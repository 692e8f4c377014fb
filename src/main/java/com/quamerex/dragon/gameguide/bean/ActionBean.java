/*
 * Holds one parsed guide step: the activity it belongs to, its step number and name, a retain
 * flag, and the click, toast, anim, image and alt parts, each left null when its element did not
 * close inside the action.
 */
package com.quamerex.dragon.gameguide.bean;

public class ActionBean {
	private String ownAct;//所在的Activity
	private int step;// 是第几步
	private String name ;
	/**
	 * Each step part below is attached by the parser when its element's end tag is reached inside
	 * the action.
	 */
	private ClickStep clickStep;
	private ToastStep toastStep;
	private AnimStep animStep;
	/**
	 * Set by the parser to true only when the action's fourth attribute is the exact string true.
	 */
	private boolean retain = false ;
	private ImgStep imgStep ;
	private GuideAlt guideAlt;
	public GuideAlt getGuideAlt() {
		return guideAlt;
	}
	public void setGuideAlt(GuideAlt guideAlt) {
		this.guideAlt = guideAlt;
	}
	public boolean isRetain() {
		return retain;
	}
	public void setRetain(boolean retain) {
		this.retain = retain;
	}
	public ImgStep getImgStep() {
		return imgStep;
	}
	public void setImgStep(ImgStep imgStep) {
		this.imgStep = imgStep;
	}
	public String getOwnAct() {
		return ownAct;
	}
	public void setOwnAct(String ownAct) {
		this.ownAct = ownAct;
	}
	public int getStep() {
		return step;
	}
	public void setStep(int step) {
		this.step = step;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public ClickStep getClickStep() {
		return clickStep;
	}
	public void setClickStep(ClickStep clickStep) {
		this.clickStep = clickStep;
	}
	public ToastStep getToastStep() {
		return toastStep;
	}
	public void setToastStep(ToastStep toastStep) {
		this.toastStep = toastStep;
	}
	public AnimStep getAnimStep() {
		return animStep;
	}
	public void setAnimStep(AnimStep animStep) {
		this.animStep = animStep;
	}
	  
}
