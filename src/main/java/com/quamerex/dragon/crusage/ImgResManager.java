/*
 * Process-wide static cache of bitmaps keyed by file name, shared by every caller in the process.
 */
package com.quamerex.dragon.crusage;

import android.graphics.Bitmap;

import java.util.HashMap;

public class ImgResManager
{
	private static HashMap<String, Bitmap> spriteTextures = new HashMap<String, Bitmap>();
	
	public static Bitmap getSpriteTexture(String fileName)
	{
		return spriteTextures.get(fileName);
	}
	
	public static void addSpriteTexture(String fileName, Bitmap spriteImg)
	{
		// Putting an existing file name replaces the bitmap stored for it.
		spriteTextures.put(fileName, spriteImg);
	}
	
	public static HashMap<String, Bitmap> getTextures()
	{
		// The live map itself is returned, so changes made through it change the cache.
		return spriteTextures;
	}

}
