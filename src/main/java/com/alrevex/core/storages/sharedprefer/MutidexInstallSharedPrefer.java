/*
 * Static string get and set over one named preferences file, taking a Context on each call instead
 * of relying on an application instance.
 */
package com.alrevex.core.storages.sharedprefer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记录 MultiDex 安装状态；在 Application 创建前（attachBaseContext 中）和 dex 安装进程中使用，
 * 所以直接传入 Context，并允许多进程读写
 */
public class MutidexInstallSharedPrefer {

    private static final String PREFER_NAME = "mutidex_install";

    @SuppressWarnings("deprecation")
    private static SharedPreferences getPreferences(Context context) {
        // MODE_MULTI_PROCESS is deprecated, hence the suppression; it asks the platform to reload
        // the file across processes.
        return context.getSharedPreferences(PREFER_NAME, Context.MODE_MULTI_PROCESS);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void setString(Context context, String key, String value) {
        // commit writes synchronously and blocks the calling thread until the value is stored.
        getPreferences(context).edit().putString(key, value).commit();
    }
}
