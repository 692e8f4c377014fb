package com.quamerex.dragon.gameguide.bean;

/**
 * Pointing hint of a step, from the guideAlt element: drawable, x, y.
 */
public class GuideAlt {
	private String altDrawableName;// assets/guideImg下的图片名
	private int locationX;
	private int locationY;

	public String getAltDrawableName() {
		return altDrawableName;
	}

	public void setAltDrawable(String altDrawableName) {
		this.altDrawableName = altDrawableName;
	}

	public int getLocationX() {
		return locationX;
	}

	public void setLocationX(int locationX) {
		this.locationX = locationX;
	}

	public int getLocationY() {
		return locationY;
	}

	public void setLocationY(int locationY) {
		this.locationY = locationY;
	}

}
