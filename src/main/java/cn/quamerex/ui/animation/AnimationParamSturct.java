/*
 * Public-field bundle of a target position, a scaling pair and an alpha value.
 */
package cn.quamerex.ui.animation;

import android.graphics.PointF;

public class AnimationParamSturct {
	
	public PointF targetPosition;
	public PointF scalling;
	public int alpha;


}
