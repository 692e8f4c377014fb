/*
 * Scales bitmaps, records the screen metrics into Config, stores boolean preferences and loads
 * images through ResourceManager. getDeviceInfo must run first, because it saves the context that
 * setPre and getPre read and the density that the one-argument resizeBitmap scales by.
 */
package com.quamerex.dragon.global;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import cn.hy.resource.Identity;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

public class DeviceTools {
	
	public static final String normalImgResPath = "/swf/";
	public static final String crusageImgResPath = "/swf/crusage/";

	/**
	 * 改变图片的尺寸，用Bitmap的方法
	 * 
	 * @param bitmap
	 */
	public static Bitmap resizeBitmap(Bitmap bitmap) {

		// Scales both axes by Config.deviceDensity, so a 100x40 bitmap at density 1.5 becomes
		// 150x60. A null input returns null.
		if (bitmap != null) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			Matrix matrix = new Matrix();
			// 设置缩放的参数
			matrix.postScale(Config.deviceDensity, Config.deviceDensity);
			// 重新创建图片
			Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, width, height,
					matrix, true);
			return bitmap2;
		}
		return null;

	}

	public static Bitmap resizeBitmap(Bitmap bitmap, int newWidth, int newHeight) {

		if (bitmap != null) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();

			// 计算缩放比例
			float scaleWidth = ((float) newWidth) / width;
			float scaleHeight = ((float) newHeight) / height;
			Matrix matrix = new Matrix();
			// 设置缩放的参数
			matrix.postScale(scaleWidth, scaleHeight);

			// 重新创建图片
			Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, width, height,
					matrix, true);

			return bitmap2;
		}
		return null;
	}

	public static void getDeviceInfo(Context ctx) {
		deviceToolsCtx = ctx;
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(dm);
		Config.deviceDensity = dm.density;
		Config.deviceWidth = dm.widthPixels;
		Config.deviceHeight = dm.heightPixels;
	}

	private static Context deviceToolsCtx;
	private static final String SHAREKEY = "quamerexDragon";

	public static void setPre(String key, boolean value) {
		// Throws NullPointerException if getDeviceInfo has not stored a context yet. commit writes
		// synchronously, and its result is ignored.
		SharedPreferences share = deviceToolsCtx.getSharedPreferences(SHAREKEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static boolean getPre(String key) {
		SharedPreferences share = deviceToolsCtx.getSharedPreferences(SHAREKEY,
				Context.MODE_PRIVATE);
		// A key that was never set reads as false.
		return share.getBoolean(key, false);
	}

	/**
	 * 
	 * @param targetStr
	 * @return 检查字符串首字母是否是大写
	 */
	public static boolean checkStrStartWithUpperChar(String targetStr) {
		boolean check = false;
		// Null or empty input returns false, and the null check must stay ahead of toCharArray.
		if (!"".equals(targetStr) && targetStr != null) {
			char[] charArr = targetStr.toCharArray();
			// 65 to 90 are ASCII 'A' to 'Z', so non-ASCII capitals return false.
			if (charArr[0] >= 65 && charArr[0] <= 90)
				check = true;
		}
		return check;
	}

	public static Drawable getResDrawable(String NormalPath,String name,int level) {
		// Path is plain concatenation, so NormalPath needs the trailing slash that both path
		// constants carry.
		return ResourceManager.getInstance().getBitmap(NormalPath+name,level).getBitmapDrawable();
	}
	
	public static IBitmap getResIBitmap(String NormalPath,String name,int level) {
		Identity identity = new Identity(0, NormalPath+name, level,1.0f);
		// Unlike getResDrawable, the lookup here passes an Identity with a scaling of 0.85 on both
		// axes.
		identity.setScalling(new PointF(0.85f, 0.85f));
		return ResourceManager.getInstance().getBitmap(identity, level);
	}
}
