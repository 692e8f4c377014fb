/*
 * Mutable holder for package details and an icon; strings start empty, the code at zero and the
 * icon null.
 */
package cn.quamerex.comm;

import android.graphics.drawable.Drawable;

/**
 * 用于package信息的保存类
 */
public class PInfo {

	public String appname = "";
	public String pname = "";
	public String versionName = "";
	public int versionCode = 0;
	public Drawable icon;
}
