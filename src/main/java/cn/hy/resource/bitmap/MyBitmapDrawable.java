package cn.hy.resource.bitmap;

import android.graphics.drawable.BitmapDrawable;

/**
 * The drawable of an IBitmap's bitmap.
 */
public class MyBitmapDrawable extends BitmapDrawable {

	public MyBitmapDrawable(IBitmap iBitmap) {
		super(iBitmap.getBitmap());
	}
}
