/*
 * Keeps an ordered list of live activities in appCtxs, with the newest entry last. setCallFunC
 * runs when an activity starts: if one of the same class is already listed, that instance and
 * every entry above it are finished, the entries above are dropped, and the new one is appended.
 * onResumeClear moves the resumed activity to the end and purges entries already finishing.
 * initClasses separately scans the installed APK's dex entries for class names that share the
 * calling context's last eight characters.
 */
package com.quamerex.dragon.global;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.quamerex.dragon.util.DragonLog;

import dalvik.system.DexFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;

/**
 * activity生命周期管理类
 */
public class CtxLifeManager {

	public static ArrayList<Activity> appCtxs = new ArrayList<Activity>();
	public static Context ctx;
	private static ArrayList<Activity> ctxsTemp = new ArrayList<Activity>();
	/** 通过加载的dex文件保存所有的activity名字 */
	private static ArrayList<String> ctxsNames = new ArrayList<String>();

	public static void setCallFunC(Activity ctx) {
		
		String className = ctx.getClass().getName();
		int i = -1;
		for (Activity app : appCtxs) {
			String appClass = app.getClass().getName();
			if (appClass.equals(className)) {
				i = appCtxs.indexOf(app);
				app.finish();
				break;
			}
		}

		if (i != -1) {
			// Example: list [A,B,C] and a new B' arrives, so i=1 and C is finished and queued;
			// after the append and the purge the list is [A,B,B'], and the finished B is dropped
			// later by onResumeClear.
			for (int j = i + 1; j < appCtxs.size(); j++) {
				appCtxs.get(j).finish();
				ctxsTemp.add(appCtxs.get(j));
			}
		}

		appCtxs.add(ctx);

		// Removal is deferred to this pass because removing inside the index loop above would
		// shift the later entries and skip some.
		for (Activity app : ctxsTemp) {
			appCtxs.remove(app);
		}

		ctxsTemp.clear();
	}

	/**
	 * 重新回到Activity时实现的方法
	 */
	public static void onResumeClear(Activity ctx) {
		String className = ctx.getClass().getName();
		int i = -1;
		for (Activity app : appCtxs) {
			String appClass = app.getClass().getName();
			if (appClass.equals(className)) {
				i = appCtxs.indexOf(app);
				break;
			}
		}
		// Only the first same-class entry is removed, and the re-add puts the resumed instance on
		// top.
		if (i != -1)
			appCtxs.remove(i);

		appCtxs.add(ctx);

		// Finishing entries are only collected here, because removing during a for-each would
		// throw ConcurrentModificationException.
		for (Activity app : appCtxs) {
			if (app != null && app.isFinishing())
				ctxsTemp.add(app);
		}

		for (Activity app : ctxsTemp) {
			appCtxs.remove(app);
		}

		ctxsTemp.clear();
		String info = "";
		for (Activity app : appCtxs) {
			if (app != null)
				info += app.getClass().getName() + ":" + app.isFinishing()
						+ "   ";
		}
		DragonLog.i("ctxlife", appCtxs.size() + " " + info);
	}

	public static void initClasses(Context ctx) throws PackageManager.NameNotFoundException,
			IOException {
		// 遍历获取所有的activity class
		CtxLifeManager.ctx = ctx;

		String actockName = ctx.getClass().getName();
		// Throws StringIndexOutOfBoundsException if the class name is shorter than 8 characters.
		String activityFilter = actockName.substring(actockName.length() - 8);
		// 获取安装包路径
		String apkPath = ctx.getPackageManager().getApplicationInfo(
				ctx.getPackageName(), 0).sourceDir;

		DexFile dexfile = new DexFile(apkPath);
		try {
			Enumeration<String> entrys = dexfile.entries();
			while (entrys.hasMoreElements()) {
				// 取得了就绪的activity名字
				String actName = entrys.nextElement();
				if (actName.endsWith(activityFilter))
					ctxsNames.add(actName);
			}
		} finally {
			// Closing in finally releases the dex file even when enumeration throws.
			dexfile.close();
		}
	}
	
	public static Activity getCurrentAtx(){
		// Throws IndexOutOfBoundsException when no activity has been added yet.
		return appCtxs.get(appCtxs.size()-1);
	}

}
