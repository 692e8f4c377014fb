/*
 * Stores and reads string settings in one private shared-preferences file. Writes use commit,
 * which blocks until the data is saved. A missing key reads back as an empty string.
 */
package cn.quamerex.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ToolConfig {
	public static void putKeyString(Context mContext,String key,String value) {
		SharedPreferences config = mContext.getSharedPreferences("QuamerexBookRead", Context.MODE_PRIVATE);
		config.edit().putString(key, value).commit();
	}
	
	public static String getStringByKey(Context mContext,String key)
	{
		SharedPreferences config = mContext.getSharedPreferences("QuamerexBookRead", Context.MODE_PRIVATE);
		return config.getString(key, "");
	}

}
