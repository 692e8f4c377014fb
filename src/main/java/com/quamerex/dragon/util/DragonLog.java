/*
 * Wraps android.util.Log so every level writes only while the public, non-final DRAGON_DEBUG flag
 * is true; it defaults to false, so nothing is logged until it is set.
 */
package com.quamerex.dragon.util;

import android.util.Log;

public class DragonLog {

	public static boolean DRAGON_DEBUG = false;

	public static void v(String tag, String msg) {
		if (DRAGON_DEBUG) {
			Log.v(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (DRAGON_DEBUG) {
			Log.d(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (DRAGON_DEBUG) {
			Log.i(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (DRAGON_DEBUG) {
			Log.w(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (DRAGON_DEBUG) {
			Log.e(tag, msg);
		}
	}
}
