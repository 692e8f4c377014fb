/*
 * Move action handed out as one shared instance whose fields each request overwrites.
 */
package com.quamerex.dragon.crusage;

public class MpMoveTo extends MpAction
{
	private static MpMoveTo moveToAction;
	
	private MpMoveTo(MpSprite hero, int durnation, MpPoint targetMpPoint)
	{
		this.sprite = hero;
		this.durnation = durnation;
		this.targetMpPoint = targetMpPoint;
		xSpeed = (hero.getMpPoint().x - targetMpPoint.x) / durnation;
		ySpeed = (hero.getMpPoint().y - targetMpPoint.y) / durnation;
	}
	
	public static MpMoveTo actionWithDurnation(MpSprite sprite, int durnation,
			MpPoint targetMpPoint)
	{
		if (moveToAction == null)
		{
			// Every call returns this same object, so a reference kept from an earlier call sees
			// the new sprite, durnation and target.
			moveToAction = new MpMoveTo(sprite, durnation, targetMpPoint);
		} else
		{
			// The order matters because setTargetMpPoint computes speeds from the sprite and
			// durnation set just before.
			moveToAction.setSprite(sprite);
			moveToAction.setDurnation(durnation);
			moveToAction.setTargetMpPoint(targetMpPoint);
		}
		return moveToAction;
	}
}
