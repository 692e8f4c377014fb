/*
 * Mutable holder for an animation's current position, alpha, scaling and rotation, read and
 * written only through plain accessors. An instance is what AnimationParamInterface steps receive
 * in updateAnimationParam. Fields start as null or zero until set.
 */
package cn.quamerex.ui.animation;

import android.graphics.PointF;

import cn.hy.resource.drawer.ScallingParam;

public class AnimationParam {
	
	private PointF curPosition;
	private int curAlpha;
	private ScallingParam curScalling;
	private float curRotate;
	
	
	public PointF getCurPosition() {
		return curPosition;
	}

	public void setCurPosition(PointF curPosition) {
		this.curPosition = curPosition;
	}

	public int getCurAlpha() {
		return curAlpha;
	}

	public void setCurAlpha(int curAlpha) {
		this.curAlpha = curAlpha;
	}

	public ScallingParam getCurScalling() {
		return curScalling;
	}

	public void setCurScalling(ScallingParam curScalling) {
		this.curScalling = curScalling;
	}

	public float getCurRotate() {
		return curRotate;
	}

	public void setCurRotate(float curRotate) {
		this.curRotate = curRotate;
	}

	
	

}
