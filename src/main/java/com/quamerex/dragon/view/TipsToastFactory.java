package com.quamerex.dragon.view;

import android.content.Context;
import android.widget.Toast;

/**
 * show tips info UI
 *
 */
public class TipsToastFactory {
	private static Context context = null;
	private static Toast toast = null;
	private static String info = "";
	private static long lastShowTime;
	private static long spacingTime = 2*1000l;
	
	/**
	 * Returns null when a toast exists and the same text was requested less than 2 seconds after
	 * the last one, so callers must check for null.
	 */
	public static Toast getToast(Context context, String info, int duration){
		Toast t;
		if(TipsToastFactory.toast != null && (info != null && info.equals(TipsToastFactory.info)) && (System.currentTimeMillis()-lastShowTime < spacingTime)){
			t = null;
		}else{
			// Cancels the previous toast so only the newest one is shown.
			if(TipsToastFactory.toast != null){
				TipsToastFactory.toast.cancel();
			}
			TipsToastFactory.context = context;
			TipsToastFactory.toast = Toast.makeText(context, info, duration);
			TipsToastFactory.info = info;
			lastShowTime = System.currentTimeMillis();
			t = TipsToastFactory.toast;
		}
		return t;
	}
	
	public static void cancelToast(Context context){
		// Cancels only when the same Context object made the last toast.
		if(TipsToastFactory.context == context){
			toast.cancel();
		}
	}
}
