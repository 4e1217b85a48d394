/*
 * Resolves where cache files go: the external storage root when it is mounted, otherwise the app
 * cache directory, with a fixed subfolder created on demand. APK names come from the MD5 of the
 * download URL, so each URL maps to one stable path.
 */
package com.normelin.royal.apkupdate.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.alrevex.utils.Md5Util;

import java.io.File;

public class StorageUtil {

	public static File getExternalStorageDirectory() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory();
		}
		return null;
	}

	public static File getCacheParent(Context context) {
		// The fallback only runs when storage is not mounted, and it then returns the app's
		// internal cache directory.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory();
		}
		File file = getExternalStorageDirectory();
		if (file == null) {
			return context.getCacheDir();
		}
		return file;
	}

	public static File getCacheRoot(Context context) {
		File mFile = new File(getCacheParent(context), "/alrevex/");
		if (!mFile.exists()) {
			mFile.mkdirs();
		}
		return mFile;
	}

	public static String getCacheRootPath(Context context) {
		String path = getCacheRoot(context).getPath();
		if (!TextUtils.isEmpty(path)) {
			// Ensures a trailing separator so a file name can be appended directly.
			if (!path.endsWith(File.separator)) {
				path = path + File.separator;
			}
		}
		return path;
	}

	public static String getUpdateApkLocalName(Context context, String url) {
		// The result has the form cache root, MD5 of the URL, then ".apk".
		return getCacheRootPath(context) + Md5Util.getInstance().getMD5String(url) + ".apk";
	}
}
