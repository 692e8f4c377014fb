/*
 * Gives the x and y factors of one scaled draw: each is the scalling component, or 1 when scalling
 * is null, times the offset's component when an offset is set.
 */
package cn.hy.resource.drawer;

import android.graphics.PointF;

/**
 * Scale of one draw. The scalling offset, when set, multiplies the scale.
 */
public class ScallingParam {
	private PointF scalling;
	private PointF scallingOffset;

	public ScallingParam(PointF scalling, int anchor) {
		this.scalling = scalling;
	}

	/**
	 * Scalling (2, 2) with offset (0.5, 1) gives x 1.0 and y 2.0.
	 */
	public float getScallingX() {
		float x = scalling != null ? scalling.x : 1f;
		return scallingOffset != null ? x * scallingOffset.x : x;
	}

	public float getScallingY() {
		float y = scalling != null ? scalling.y : 1f;
		return scallingOffset != null ? y * scallingOffset.y : y;
	}

	public void setScallingOffset(PointF scallingOffset) {
		this.scallingOffset = scallingOffset;
	}
}
