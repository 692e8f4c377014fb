/*
 * Plain pair of float pixel coordinates whose fields are read and written directly.
 */
package com.quamerex.dragon.crusage;

// 像素点
public class MpPoint
{
	public float x;
	public float y;
	
	public MpPoint(float x, float y)
	{
		this.x = x;
		this.y = y;
	}
	
}
