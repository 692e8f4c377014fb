package com.quamerex.dragon.gameguide.bean;

/**
 * Guide image of a step, from the guideImg element: image name, x, y.
 */
public class ImgStep {
	private String toastImgName;// assets/guideImg下的图片名
	private int locationX;
	private int locationY;

	public String getToastImg() {
		return toastImgName;
	}

	public void setToastImgName(String toastImgName) {
		this.toastImgName = toastImgName;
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
