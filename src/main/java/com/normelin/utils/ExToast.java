/*
 * Keeps a toast visible for a chosen number of seconds by showing it again on the main looper
 * every three seconds until a deadline passes. show sets the deadline and schedules the repeat
 * runnable, and cancel removes that runnable and hides the toast.
 */
package com.normelin.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 可自定义显示时长（秒）的 Toast：系统 Toast 最长 3.5 秒，这里按时长重复显示。
 */
public class ExToast {

    private static final long REPEAT_INTERVAL = 3000;

    private final Toast mToast;
    private final long mDurationMillis;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mEndTime;

    private ExToast(Context context, CharSequence text, int durationSeconds) {
        mToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG);
        // Durations below one second are raised to one, so 0 becomes 1000 ms.
        mDurationMillis = Math.max(1, durationSeconds) * 1000L;
    }

    /**
     * @param duration 显示时长，单位秒
     */
    public static ExToast makeText(Context context, CharSequence text, int duration) {
        return new ExToast(context, text, duration);
    }

    public void show() {
        mEndTime = System.currentTimeMillis() + mDurationMillis;
        mToast.show();
        mHandler.postDelayed(mRepeat, REPEAT_INTERVAL);
    }

    public void cancel() {
        mHandler.removeCallbacks(mRepeat);
        mToast.cancel();
    }

    private final Runnable mRepeat = new Runnable() {
        @Override
        public void run() {
            long left = mEndTime - System.currentTimeMillis();
            if (left <= 0) {
                mToast.cancel();
                return;
            }
            mToast.show();
            // The last delay shrinks to the time left: for 7 s the toast is shown at 0, 3 and 6 s
            // and cancelled at 7 s.
            mHandler.postDelayed(this, Math.min(REPEAT_INTERVAL, left));
        }
    };
}
