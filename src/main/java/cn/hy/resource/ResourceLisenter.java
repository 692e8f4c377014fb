/*
 * Callback that receives a finished download's url and its IBitmap.
 */
package cn.hy.resource;

import cn.hy.resource.bitmap.IBitmap;

/**
 * 下载完成监听
 */
public interface ResourceLisenter {
	public void httpResouseCompelte(String url, IBitmap iBitmap);
}
