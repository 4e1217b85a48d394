/*
 * Loads a raw resource as a Java properties file on every call and returns the value of one key.
 */
package com.normelin.royal.util;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * 读取 raw 目录下 properties 文件中的值
 */
public class PropertiesUtil {

	public static String readData(Context context, String key, int resId) {
		Properties props = new Properties();
		InputStream in = null;
		try {
			in = context.getResources().openRawResource(resId);
			props.load(in);
			// Returns null both for a missing key and for any load error. The stream is closed in
			// finally either way.
			return props.getProperty(key);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
		}
	}
}
