/*
 * Resource-load callback that shows a bitmap in its ImageView only when the finished bitmap is the
 * same object given at construction; any other completion is ignored.
 */
package com.quamerex.dragon.listener;

import android.widget.ImageView;

import cn.hy.resource.ResourceLisenter;
import cn.hy.resource.bitmap.IBitmap;

public class ItemResourceListener implements ResourceLisenter {

	private ImageView iv;
	private IBitmap icon;
	
	public ItemResourceListener(ImageView iv, IBitmap icon) {
		this.iv = iv;
		this.icon = icon;
	}
	
	@Override
	public void httpResouseCompelte(String url, IBitmap bitmap) {
		if (bitmap == icon) {
			iv.setImageDrawable(icon.getBitmapDrawable());
		}
	}

}
