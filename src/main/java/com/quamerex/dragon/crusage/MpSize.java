/*
 * Mutable float width and height in pixels, set by direct field writes.
 */
package com.quamerex.dragon.crusage;

public class MpSize
{
	public float width;
	public float height;
}
