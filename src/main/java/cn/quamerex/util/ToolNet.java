/*
 * Loads images from three kinds of source and chooses by the text of the given string. A web
 * address is fetched over a connection, a path containing the external storage root is read from
 * disk, and anything else is opened as an asset of the app. Every loader catches its own
 * exceptions and returns null on failure, so callers need only a null check. A separate helper
 * reports whether any network is connected.
 */
package cn.quamerex.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.quamerex.user.UserInfo;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ToolNet {
	
	/*
	 * 判断网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {  
        // Returns true as soon as any listed network is in the CONNECTED state. No manager, or no
        // connected network, gives false.
        try {  
            ConnectivityManager cm = (ConnectivityManager) context  
                    .getSystemService(Context.CONNECTIVITY_SERVICE);  
            if (cm == null) {  
                return false;  
            } else {  
                NetworkInfo[] info = cm.getAllNetworkInfo();  
                if (info != null) {  
                    for (int i = 0; i < info.length; i++) {  
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {  
                            return true;  
                        }  
                    }  
                }  
            }  
        } catch (Exception ex) {  
        	// An exception while querying is logged and counted as available, so callers still try
        	// the network.
        	ToolBaseLog.e("NetIsCanUsing", ex);  
            return true;  
        }  
        return false;  
    }  

	

	/** 通过网络地址取得图片 */
	public static Drawable GetDrawableByUrl(URL url) {
		Drawable draw = null;
		try {
			// Any failure while connecting or decoding leaves the result null. The address text is
			// passed as the drawable's source name.
			URLConnection conn = url.openConnection();
			conn.connect();
			InputStream fis = conn.getInputStream();
			draw = Drawable.createFromStream(fis, url.toString());
			fis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return draw;
	}
	
	/** 通过本地地址取得图片 */
	public static Drawable getDrawableFromStorage(String iconStr) {
		Drawable draw=null;
		try {
			// Only paths that contain the storage root are loaded; other strings are logged and
			// give null.
			if(iconStr.contains(UserInfo.getExternalStoragePath()))
			{
				ToolBaseLog.e("ToolNet getDrawableFromStorage", iconStr);
				draw = Drawable.createFromPath(iconStr);
				}
			else
			{
				ToolBaseLog.e("ToolNet getDrawableFromStorage", iconStr+" :null");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return draw;

	}
	
	/** 通过assets地址取得图片 */
	private static Bitmap getBitmapFromAssets(Activity mContext, String iconStr) {
		Bitmap bm = null;
		try {
			AssetManager am = mContext.getAssets();//获得该应用的AssetManager
			// The name is a path relative to the assets folder. A missing asset throws, and the
			// result is null.
			InputStream bis = am.open(iconStr);
			bm = BitmapFactory.decodeStream(bis);
			bis.close();
		} catch (Exception e) {
			ToolBaseLog.d("r", e.toString());
			e.printStackTrace();
		}
		return bm;
	}
	/** 通过本地地址取得图片 */
	private static Bitmap getBitmapFromStorage(String iconStr) {
		Bitmap bm = null;
		try {
			if(iconStr.contains(UserInfo.getExternalStoragePath()))
			{
				// decodeFile gives null for an unreadable file, createBitmap then throws, and the
				// catch turns that into a null result.
				bm=Bitmap.createBitmap(BitmapFactory.decodeFile(iconStr));
				}
		} catch (Exception e) {
			ToolBaseLog.d("r", e.toString());
			e.printStackTrace();
		}
		
		return bm;

	}
	
	/** 通过网络地址取得图片 */
	private static Bitmap getBitmapFromUrl(String img) {
		Bitmap draw = null;
		try {
			URL aURL = new URL(img);
			URLConnection conn = aURL.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			draw = BitmapFactory.decodeStream(bis);
			bis.close();
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
			ToolBaseLog.d("r", e.toString());
		}
		return draw;
	}
	/** 取得图片 */
	public static Bitmap GetBitmap(Activity mContext, String url) {
		Bitmap draw = null;
		try {
			// Both http and https go to the network loader. The test uses contains, so the scheme
			// may appear anywhere in the string.
			if (url.contains("http://") || url.contains("https://")) {
				draw=getBitmapFromUrl(url);
			} else if(url.contains(UserInfo.getExternalStoragePath())){
				draw=getBitmapFromStorage(url);
			}
			else
			{
				draw=getBitmapFromAssets(mContext, url);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToolBaseLog.d("r", e.toString());
		}
		return draw;
	}
	
	/** 取得图片 */
	public static Drawable GetDrawable(Activity mContext, String url) {
		Drawable draw = null;
		try {
			if (url.contains("http://")) {
				URL aURL = new URL(url);
				draw = GetDrawableByUrl(aURL);
			} else if(UserInfo.getExternalStoragePath().length() > 0 && url.contains(UserInfo.getExternalStoragePath())){
				draw = Drawable.createFromPath(url);
			}
			else
			{
				InputStream ais = mContext.getAssets().open(url);
				try {
					draw = Drawable.createFromStream(ais, url);
				} finally {
					ais.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return draw;
	}



	
}
