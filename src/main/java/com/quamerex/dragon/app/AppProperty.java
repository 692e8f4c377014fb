/*
 * Static helpers that read screen size, telephony identifiers, build information and a typeface
 * into App's static fields; App.getDeviceProperty calls each of them once during onCreate.
 */
package com.quamerex.dragon.app;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.quamerex.dragon.util.DragonLog;

public class AppProperty {
	public static void setDeviceScreen(Application app) {
		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		App.screenWidth = display.getWidth();
		App.screenHeight = display.getHeight();
		DragonLog.e("screen info", "screen width: " + App.screenWidth + " screen height: " + App.screenHeight);
		// Swaps so that width is the longer side: a 480x800 portrait display is stored as 800x480.
		if (App.screenWidth < App.screenHeight) {
			int temp = App.screenWidth;
			App.screenWidth = App.screenHeight;
			App.screenHeight = temp;
		}
	}
	
	public static void setDeviceBrand() {
		// deviceBrand gets Build.MODEL, the same value setDeviceModel stores in deviceModel.
		App.deviceBrand = android.os.Build.MODEL;
	}
	
	public static void setDeviceImei(Application app) {
		TelephonyManager mTelephonyMgr = (TelephonyManager)app.getSystemService(Context.TELEPHONY_SERVICE);  
		// TelephonyManager may return null here when the identifier is unavailable, so
		// App.deviceImei can be null.
		App.deviceImei = mTelephonyMgr.getDeviceId();
    }
	
	public static void setDeviceVersion() {
		App.deviceVersion = android.os.Build.VERSION.RELEASE;
	}
	
	public static void setDeviceSDK() {
		App.deviceSdk = android.os.Build.VERSION.SDK;
	}
	
	public static void setDeviceModel() {
		App.deviceModel = android.os.Build.MODEL;
	}
	
	public static void setDeviceIMSI(Application app) {
		TelephonyManager mTelephonyMgr = (TelephonyManager)app.getSystemService(Context.TELEPHONY_SERVICE);  
		// Like the IMEI, the subscriber id can be null, for example when no SIM is present.
		App.deviceIMSI = mTelephonyMgr.getSubscriberId();
	}
	
	public static void typeface(Context context){

		App.tf = Typeface.SERIF;
	}
}
