/*
 * Maps the auth platform enum to a platform name and that name to an app package, and asks
 * PackageManager whether that package is installed. It also keeps the last platform used for auth
 * login in a private preferences file. init must run first: until it does, prefs() returns null,
 * so saving does nothing and reading returns an empty string.
 */
package com.elsabex.util.authlogin.authapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.elsabex.util.authlogin.config.AuthPlatformType;

/**
 * 授权登录辅助：平台名、平台应用是否安装、缓存上次授权登录的平台
 */
public class AuthHelper {

    private static final String SP_NAME = "auth_login_cache";
    private static final String KEY_PLATFORM = "auth_platform_type";
    /** 平台名，与分享/授权 SDK 中的 NAME 一致 */
    public static final String PLATFORM_WECHAT = "Wechat";

    private static Context sContext;

    /**
     * Stores the application context when there is one, so the static field does not keep an
     * activity alive.
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static String getPlatformName(AuthPlatformType platformType) {
        if (platformType == AuthPlatformType.LOGIN_TYPE_WECHAT) {
            return PLATFORM_WECHAT;
        }
        return null;
    }

    /**
     * Package-private because PlatformAuthInfoApi also uses it. Any name other than the one mapped
     * name, including null, gives null.
     */
    static String getPackageName(String platformName) {
        if (PLATFORM_WECHAT.equals(platformName)) {
            return "com.tencent.mm";
        }
        return null;
    }

    /**
     * 平台应用是否已安装
     */
    public static boolean isPlatformAvilible(Context context, AuthPlatformType platformType) {
        // A platform with no name or no package mapping counts as not installed, because
        // getPackageName(null) also returns null.
        String packageName = getPackageName(getPlatformName(platformType));
        if (packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static SharedPreferences prefs() {
        return sContext == null ? null : sContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 缓存授权登录的平台，null 表示清除（改用账号密码登录）
     */
    public static void setAuthLoginCacheData(AuthPlatformType platformType) {
        SharedPreferences sp = prefs();
        if (sp == null) {
            return;
        }
        // A null type, or a type without a name mapping, removes the key instead of storing a null
        // string.
        String name = platformType == null ? null : getPlatformName(platformType);
        if (name == null) {
            sp.edit().remove(KEY_PLATFORM).apply();
        } else {
            sp.edit().putString(KEY_PLATFORM, name).apply();
        }
    }

    /**
     * 上次授权登录的平台名，没有时为 ""
     */
    public static String getAuthLoginCacheData(String userId) {
        SharedPreferences sp = prefs();
        return sp == null ? "" : sp.getString(KEY_PLATFORM, "");
    }
}
