/*
 * Sends debug and error messages to logcat under one fixed tag; String.valueOf turns a null
 * message into the text "null".
 */
package com.solveren.utils;

import android.util.Log;

/**
 * 应用日志
 */
public final class AppLogger {

    private static final String TAG = "AppLogger";

    private AppLogger() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
