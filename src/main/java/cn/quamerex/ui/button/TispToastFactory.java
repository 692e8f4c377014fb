/*
 * Builds toasts through one shared static slot: a request repeating the last text within
 * spacingTime milliseconds is dropped, and any other request cancels the previous toast first.
 * cancelToast clears the slot only for the context that made it.
 */
package cn.quamerex.ui.button;

import android.content.Context;
import android.widget.Toast;

public class TispToastFactory {

	private static Context	context		= null;
	private static Toast	toast		= null;
	private static String	info		= "";
	private static long		spacingTime	= 2000;	// 如果两次显示的时间小于这个时间 并且文本内容相同将不显示

	private static long		lastShowTime;

	public static Toast getToast(Context context, String info, int duration) {
		// For example, the same text asked for 1500 ms after the last one gives null, so callers
		// must check the result before calling show().
		if ((toast != null) && (info != null) && (info.equals(TispToastFactory.info)) && ((System.currentTimeMillis() - lastShowTime) < spacingTime)) {
			// 如果上次显示的时间过短 认为是重复提示
			return null;
		}

		if (toast != null) {
			toast.cancel();
		}
		TispToastFactory.context = context;
		toast = Toast.makeText(context, info, duration);
		TispToastFactory.info = info;
		lastShowTime = System.currentTimeMillis();

		return toast;
	}

	/**
	 * 在这个context销毁时取消提示
	 */
	public static void cancelToast(Context context) {
		if (TispToastFactory.context == context) {
			toast.cancel();
			toast = null;
			TispToastFactory.context = null;
		}
	}

}
