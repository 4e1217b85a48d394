/*
 * Shows toasts with a short or a custom duration, falling back to the application instance when no
 * context is passed. Every overload ends in the four-argument show, which does nothing for a null
 * context or a null or empty message.
 */
package com.normelin.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.normelin.royal.RoyalApplication;

public class ToastUtil {

    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void show(String msg, int duration) {
        show(RoyalApplication.getInstance(), msg, duration);
    }

    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String msg, int duration) {
        if (TextUtils.isEmpty(msg) || context == null) {
            return;
        }
        Toast.makeText(context, msg, duration).show();
    }

}
