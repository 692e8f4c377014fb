/*
 * Base for timed sprite actions: it holds a sprite, a target point, a durnation and the per-step x
 * and y speeds derived from them.
 */
package com.quamerex.dragon.crusage;

public class MpAction
{
	protected int durnation; // 持续时间
	protected float xSpeed; // x方向移动速度
	protected float ySpeed; // y方向移动速度
	protected MpPoint targetMpPoint; // 目标位置
	protected MpSprite sprite;
	
	public int getDurnation()
	{
		return durnation;
	}
	
	public float getxSpeed()
	{
		return xSpeed;
	}
	
	public void setxSpeed(float xSpeed)
	{
		this.xSpeed = xSpeed;
	}
	
	public float getySpeed()
	{
		return ySpeed;
	}
	
	public void setySpeed(float ySpeed)
	{
		this.ySpeed = ySpeed;
	}
	
	public MpSprite getSprite()
	{
		return sprite;
	}

	public void setSprite(MpSprite sprite)
	{
		this.sprite = sprite;
	}

	public void setDurnation(int durnation)
	{
		this.durnation = durnation;
	}
	
	public MpPoint getTargetMpPoint()
	{
		return targetMpPoint;
	}
	
	public void setTargetMpPoint(MpPoint targetMpPoint)
	{
		this.targetMpPoint = targetMpPoint;
		// Speed is current minus target divided by durnation, so it is positive when the target
		// lies left or above. For example, x 100 to 40 over 10 gives 6. Sprite and durnation must
		// be set before this call. The division is float, so a durnation of 0 gives infinity or
		// NaN instead of throwing.
		xSpeed = (sprite.getMpPoint().x - targetMpPoint.x) / durnation;
		ySpeed = (sprite.getMpPoint().y - targetMpPoint.y) / durnation;
	}
	
}
