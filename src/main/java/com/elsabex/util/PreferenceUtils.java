/*
 * Reads and writes string values in the app's default SharedPreferences, getting the preferences
 * object from the given context on every call.
 */
package com.elsabex.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 默认 SharedPreferences 的读写
 */
public class PreferenceUtils {

	public static String getPrefString(Context context, String key, String defaultValue) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		return settings.getString(key, defaultValue);
	}

	/**
	 * apply() writes to disk in the background. A getPrefString right after it still sees the new
	 * value, but the disk write may not have finished yet.
	 */
	public static void setPrefString(Context context, String key, String value) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		settings.edit().putString(key, value).apply();
	}
}
