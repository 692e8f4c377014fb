/*
 * Describes one battle movement: its kind (plain move, body shadow or teleport), its target
 * points, its animation and the screen area it aims at. When the jump flag is set, getPosition
 * ignores the stored point and returns a three-point path from a static table. The area field
 * chooses the row of that table. The table is built from the screen size by the first constructor
 * call and shared by every instance.
 */
package com.quamerex.dragon.game.battle;

import android.graphics.PointF;

import cn.quamerex.ui.animation.AnimationParamSturct;

import com.quamerex.dragon.app.App;

public class MoveData {

	public static final byte MOVE_TYPE_MOVE = 0;
	public static final byte MOVE_TYPE_BODY_SHADOW = 1;
	public static final byte MOVE_TYPE_TELEPORT = 2;

	private int moveXLength;
	private PointF[] position;
	private AnimationParamSturct animationParam;
	private boolean isJump;
	private byte moveType;
	private PointF teleportPosition;
	private BodyShadow bodyShadow;
	private boolean isNear;
	private byte area;
	/**
	 * Area codes run from 1 to 4 and pick the jumpPosition row area - 1, so AREA_LEFT_TOP uses row
	 * 0 and AREA_RIGHT_DOWN uses row 3.
	 */
	public static final byte AREA_LEFT_TOP = 1;
	public static final byte AREA_RIGHT_TOP = 2;
	public static final byte AREA_LEFT_DOWN = 3;
	public static final byte AREA_RIGHT_DOWN = 4;
	private int trueIndex;
	/**
	 * Static and filled once, so every MoveData reads the same arrays, computed from the screen
	 * size at the time of the first construction.
	 */
	private static PointF[][] jumpPosition;

	public MoveData() {
		initJumpPosition();
	}

	/**
	 * 初始化跳跃坐标点
	 */
	private void initJumpPosition() {
		// The null check means later constructions reuse the existing table and never pick up a
		// changed screen size.
		if (jumpPosition == null) {
			jumpPosition = new PointF[4][];
			// App.screenWidth is an int, so App.screenWidth / 6 truncates; for an 800-pixel width
			// the x is 133, not 133.33.
			jumpPosition[0] = new PointF[] {
					new PointF(App.screenWidth / 6, App.screenHeight * 0.2f),
					new PointF(0, App.screenHeight * 0.1f),
					new PointF(App.screenWidth / 5, 0) };
			jumpPosition[1] = new PointF[] {
					new PointF(App.screenWidth * 0.7f, App.screenHeight * 0.45f),
					new PointF(App.screenWidth * 0.8f, App.screenHeight * 0.2F),
					new PointF(App.screenWidth * 0.65f, App.screenHeight * 0) };
			jumpPosition[2] = new PointF[] {
					new PointF(App.screenWidth / 8, App.screenHeight * 0.3f),
					new PointF(0, App.screenHeight * 0.4f),
					new PointF(App.screenWidth / 7, App.screenHeight * 0.5f) };
			jumpPosition[3] = new PointF[] {
					new PointF(App.screenWidth * 0.6f, App.screenHeight * 0.45f),
					new PointF(App.screenWidth * 0.8f, App.screenHeight * 0.3f),
					new PointF(App.screenWidth * 0.65f, App.screenHeight * 0.2f) };
		}
	}

	public byte getArea() {
		return area;
	}

	public void setArea(byte area) {
		this.area = area;
	}

	public boolean isNear() {
		return isNear;
	}

	public void setNear(boolean isNear) {
		this.isNear = isNear;
	}

	public int getMoveXLength() {
		return moveXLength;
	}

	public void setMoveXLength(int moveXLength) {
		this.moveXLength = moveXLength;
	}

	public PointF[] getPosition() {
		if (isJump()) {
			// Area must be 1 to 4 here; the default area 0 gives index -1 and throws. The field
			// keeps this shared row after setJump(false) until setPosition replaces it.
			position = jumpPosition[area - 1];
		}
		return position;
	}

	public void setPosition(PointF position) {
		// Wraps the single target in a one-element array, so plain moves and jump paths come back
		// in the same shape.
		this.position = new PointF[] { position };
	}

	public PointF getJumpSpeed(int roleType) {
		PointF speed = new PointF();
		
		return null;
	}

	public AnimationParamSturct getAnimationParam() {
		return animationParam;
	}

	public void setAnimationParam(AnimationParamSturct animationParam) {
		this.animationParam = animationParam;
	}

	public boolean isJump() {
		return isJump;
	}

	public void setJump(boolean isJump) {
		this.isJump = isJump;
	}

	public byte getMoveType() {
		return moveType;
	}

	public void setMoveType(byte moveType) {
		this.moveType = moveType;
	}

	public BodyShadow getBodyShadow() {
		return bodyShadow;
	}

	public void setBodyShadow(BodyShadow bodyShadow) {
		this.bodyShadow = bodyShadow;
	}

	public int getTrueIndex() {
		return trueIndex;
	}

	public void setTrueIndex(int trueIndex) {
		this.trueIndex = trueIndex;
	}

	public PointF getTeleportPosition() {
		return teleportPosition;
	}

	public void setTeleportPosition(PointF teletportPosition) {
		this.teleportPosition = teletportPosition;
	}
}
