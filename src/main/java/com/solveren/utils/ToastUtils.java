/*
 * Shows short toasts from any thread by posting to the main looper, and cancels the previous toast
 * so only the newest is visible. sToast is only read and written inside posted runnables, so it
 * stays on the main thread. Needs Utils.init.
 */
package com.solveren.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 短提示（可在任意线程调用）
 */
public final class ToastUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Toast sToast;

    private ToastUtils() {
    }

    public static void showShort(final CharSequence text) {
        // Checked on the calling thread, so null or empty text is never posted.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Cancelling the previous toast first keeps quick repeated calls from queuing up a
                // backlog of toasts.
                if (sToast != null) {
                    sToast.cancel();
                }
                sToast = Toast.makeText(Utils.getApplicationContext(), text, Toast.LENGTH_SHORT);
                sToast.show();
            }
        });
    }

    public static void showShort(int resId) {
        // The text is looked up on the calling thread; an unknown id throws
        // Resources.NotFoundException.
        showShort(Utils.getApplicationContext().getResources().getText(resId));
    }
}
