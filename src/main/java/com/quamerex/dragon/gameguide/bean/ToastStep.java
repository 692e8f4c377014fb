/*
 * Plain holder for one toast step as read by the parser: the message text, its position, text size
 * and maximum bubble width, plus the name and position of a background image and of a next button
 * image.
 */
package com.quamerex.dragon.gameguide.bean;

public class ToastStep {
	/**
	 * Next button position, taken from the toast element's tenth and eleventh attributes.
	 */
	private int nextBtn_x;
	private int nextBtn_y;
	private String nextBtnImgName;
	/**
	 * Background image name and position, from the sixth to eighth attributes.
	 */
	private String bk_imgName;
	private int bk_img_x;
	private int bk_img_y;

	public String getNextBtnImgName() {
		return nextBtnImgName;
	}

	public void setNextBtnImgName(String nextBtnImgName) {
		this.nextBtnImgName = nextBtnImgName;
	}

	public int getNextBtn_x() {
		return nextBtn_x;
	}

	public void setNextBtn_x(int nextBtn_x) {
		this.nextBtn_x = nextBtn_x;
	}

	public int getNextBtn_y() {
		return nextBtn_y;
	}

	public void setNextBtn_y(int nextBtn_y) {
		this.nextBtn_y = nextBtn_y;
	}

	public String getBk_imgName() {
		return bk_imgName;
	}

	public void setBk_imgName(String bk_imgName) {
		this.bk_imgName = bk_imgName;
	}

	public int getBk_img_x() {
		return bk_img_x;
	}

	public void setBk_img_x(int bk_img_x) {
		this.bk_img_x = bk_img_x;
	}

	public int getBk_img_y() {
		return bk_img_y;
	}

	public void setBk_img_y(int bk_img_y) {
		this.bk_img_y = bk_img_y;
	}

	private int areaWidth;//气泡的最大宽度

	public int getAreaWidth() {
		return areaWidth;
	}

	public void setAreaWidth(int areaWidth) {
		this.areaWidth = areaWidth;
	}

	/**
	 * Message text from the toast element's first attribute.
	 */
	private String info;
	private int textSize;

	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	/**
	 * Toast position from the second and third attributes; the setters receive it under the names
	 * toastX and toastY.
	 */
	private int locationX;
	private int locationY;

	public int getLocationX() {
		return locationX;
	}

	public void setLocationX(int toastX) {
		this.locationX = toastX;
	}

	public int getLocationY() {
		return locationY;
	}

	public void setLocationY(int toastY) {
		this.locationY = toastY;
	}

}
