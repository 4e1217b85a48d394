/*
 * Shows toasts on a given context or the application context, and keeps the public isShow flag
 * true for an estimated display period. Each show sets the flag and reschedules the one shared
 * Runnable on the main thread that clears it, so overlapping toasts extend that window.
 */
package com.alrevex.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alrevex.core.application.OldBaseApplication;

/**
 * Toast 工具类；isShow 在一个 Toast 显示期间为 true
 */
public class ToastUtil {

    /**
     * Approximate short and long toast durations, used only to time the isShow reset.
     */
    private static final long SHORT_DURATION_MILLIS = 2000;
    private static final long LONG_DURATION_MILLIS = 3500;

    /**
     * Bound to the main looper, so HIDE_RUNNABLE runs on the UI thread whichever thread called
     * show.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private static final Runnable HIDE_RUNNABLE = new Runnable() {
        @Override
        public void run() {
            isShow = false;
        }
    };

    /**
     * 是否有 Toast 正在显示
     */
    public static boolean isShow = false;

    public static void showShort(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_LONG);
    }

    public static void show(CharSequence message) {
        OldBaseApplication application = OldBaseApplication.getInstance();
        if (application != null) {
            // Silently does nothing when no application instance is available.
            show(application.getApplicationContext(), message, Toast.LENGTH_SHORT);
        }
    }

    public static void show(Context context, CharSequence message, int duration) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(context, message, duration).show();
        isShow = true;
        // A second short toast shown 1 s into the first keeps isShow true until 2 s after the
        // second, not 1 s later.
        HANDLER.removeCallbacks(HIDE_RUNNABLE);
        // Any duration other than LENGTH_LONG is timed as short.
        HANDLER.postDelayed(HIDE_RUNNABLE,
                duration == Toast.LENGTH_LONG ? LONG_DURATION_MILLIS : SHORT_DURATION_MILLIS);
    }
}
