package cn.quamerex.util;

import android.util.Log;

/**
 * Logging for the util and user helpers.
 */
public class ToolBaseLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(String tag, Exception e) {
		Log.e(tag, e.toString(), e);
	}
}
