/*
 * Queries the running app and the device. It can return this package's info, a process name read
 * from /proc, and the SHA1 digest recorded for classes2.dex in the APK manifest. It can also check
 * whether the ALIPAY_PACKAGE app or WeChat is installed.
 */
package com.normelin.royal.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * 应用包信息工具
 */
public class PackageUtil {

	private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

	public static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// If the lookup fails, a stub holding the package name and an empty versionName is
			// returned instead of null.
			PackageInfo info = new PackageInfo();
			info.packageName = context.getPackageName();
			info.versionName = "";
			return info;
		}
	}

	/** 进程名: 读 /proc/pid/cmdline */
	public static String getProcessName(int pid) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
			String processName = reader.readLine();
			if (processName != null) {
				processName = processName.trim();
				// cmdline separates its parts with NUL characters. trim removes trailing NULs, and
				// cutting at the first NUL that remains drops any arguments, leaving only the
				// process name.
				int end = processName.indexOf('\0');
				if (end >= 0) {
					processName = processName.substring(0, end);
				}
			}
			return processName;
		} catch (Exception e) {
			return null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception ignored) {
				}
			}
		}
	}

	/** APK 清单中 classes2.dex 的 SHA1-Digest, 取不到时为空串 */
	public static String get2thDexSHA1(Context context) {
		try {
			String sourceDir = context.getApplicationInfo().sourceDir;
			JarFile jarFile = new JarFile(sourceDir);
			try {
				Manifest mf = jarFile.getManifest();
				if (mf == null) {
					return "";
				}
				// The manifest keys per-entry sections by entry name. A missing manifest, section
				// or attribute each give "".
				Attributes a = mf.getAttributes("classes2.dex");
				if (a == null) {
					return "";
				}
				String digest = a.getValue("SHA1-Digest");
				return digest == null ? "" : digest;
			} finally {
				// The jar is closed on every path, including the early returns above.
				jarFile.close();
			}
		} catch (Exception e) {
			return "";
		}
	}

	public static boolean checkAliPayInstalled(Context context) {
		try {
			// Presence is inferred from getPackageInfo succeeding; NameNotFoundException or any
			// other exception means not installed.
			context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isWXAppInstalledAndSupported(Context context) {
		// Only isWXAppInstalled is consulted, on an API instance created with a null app id.
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		return api.isWXAppInstalled();
	}
}
