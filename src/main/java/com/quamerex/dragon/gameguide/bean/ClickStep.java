/*
 * Holds one clickable widget of a guide step as plain values set one at a time. No field is
 * checked for range or null. A setter that is never called leaves its int at 0, its boolean false,
 * or its String null.
 */
package com.quamerex.dragon.gameguide.bean;

/**
 * Clickable widget of a guide step. Every field comes from the click element's attributes, read by
 * position from 0 (widgetType) to 8 (height).
 */
public class ClickStep {
	private String widgetType;// simple, multiple, dialog, selfDef
	private String clickIdentity;// 以逗号分隔的R.id名称
	private int locationX;
	private int locationY;
	private String text;
	private int textSize;
	private boolean end;
	private int width;
	private int height;

	/**
	 * The field comment lists simple, multiple, dialog and selfDef, but any string can be set
	 * here.
	 */
	public String getWidgetType() {
		return widgetType;
	}

	public void setWidgetType(String widgetType) {
		this.widgetType = widgetType;
	}

	/**
	 * Returns the raw comma-separated R.id names as one String, so splitting them into ids is left
	 * to the caller.
	 */
	public String getClickIdentity() {
		return clickIdentity;
	}

	public void setClickIdentity(String clickIdentity) {
		this.clickIdentity = clickIdentity;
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

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public boolean isEnd() {
		return end;
	}

	/**
	 * end sits at position 6, between textSize and the sizes, so width is read at 7 and height at
	 * 8.
	 */
	public void setEnd(boolean end) {
		this.end = end;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

}
