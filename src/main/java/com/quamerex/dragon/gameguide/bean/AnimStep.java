package com.quamerex.dragon.gameguide.bean;

import android.graphics.Bitmap;

/**
 * Animation of a step, from the anim element: type, frame names, then startX, startY, endX, endY.
 */
public class AnimStep {
	private String type;
	private Bitmap[] frames;
	private int startX;
	private int startY;
	private int endX;
	private int endY;

	public void setType(String type) {
		this.type = type;
	}

	public void setFrames(Bitmap[] frames) {
		this.frames = frames;
	}

	public void setStartX(int startX) {
		this.startX = startX;
	}

	public void setStartY(int startY) {
		this.startY = startY;
	}

	public void setEndX(int endX) {
		this.endX = endX;
	}

	public void setEndY(int endY) {
		this.endY = endY;
	}

}
