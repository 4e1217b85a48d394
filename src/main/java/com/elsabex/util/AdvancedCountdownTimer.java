/*
 * Runs a countdown on the main looper by keeping one delayed message pending; each message takes
 * one interval off the remaining time and then ticks, schedules a short last step or finishes.
 * start, pause, resume and cancel only add or remove that pending message, while seek rewrites the
 * remaining time, so a paused timer keeps its progress.
 */
package com.elsabex.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 可暂停、可跳转进度的倒计时：每隔 countDownInterval 回调一次 onTick（剩余毫秒、已过百分比），结束时回调 onFinish
 */
public abstract class AdvancedCountdownTimer {

    private static final int MSG_RUN = 1;

    private final long mCountdownInterval;
    private final long mTotalTime;
    private long mRemainTime;

    public AdvancedCountdownTimer(long millisInFuture, long countDownInterval) {
        mTotalTime = millisInFuture;
        mCountdownInterval = countDownInterval;
        mRemainTime = millisInFuture;
    }

    /**
     * 跳到进度 value（0-100），0 表示从头开始
     */
    public final synchronized void seek(int value) {
        // With a total of 60000 and value 25, remaining time becomes (75 * 60000) / 100 = 45000
        // ms.
        mRemainTime = ((100 - value) * mTotalTime) / 100;
    }

    public final void cancel() {
        mHandler.removeMessages(MSG_RUN);
    }

    public final void pause() {
        mHandler.removeMessages(MSG_RUN);
    }

    public final void resume() {
        mHandler.removeMessages(MSG_RUN);
        // Waits at most the remaining time, so a resume near the end finishes after that shorter
        // wait.
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_RUN), Math.min(mRemainTime, mCountdownInterval));
    }

    public final synchronized AdvancedCountdownTimer start() {
        mHandler.removeMessages(MSG_RUN);
        // A timer with nothing left calls onFinish at once, without ticking.
        if (mRemainTime <= 0) {
            onFinish();
            return this;
        }
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_RUN), mCountdownInterval);
        return this;
    }

    public abstract void onTick(long millisUntilFinished, int percent);

    public abstract void onFinish();

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            synchronized (AdvancedCountdownTimer.this) {
                if (msg.what != MSG_RUN) {
                    return;
                }
                // With total 10000 and interval 3000, ticks report 7000 (30%) and 4000 (60%); at
                // 1000 no tick fires, a 1000 ms wait follows and then onFinish.
                mRemainTime = mRemainTime - mCountdownInterval;
                if (mRemainTime <= 0) {
                    mRemainTime = 0;
                    onFinish();
                } else if (mRemainTime < mCountdownInterval) {
                    sendMessageDelayed(obtainMessage(MSG_RUN), mRemainTime);
                } else {
                    onTick(mRemainTime, (int) (100 * (mTotalTime - mRemainTime) / mTotalTime));
                    sendMessageDelayed(obtainMessage(MSG_RUN), mCountdownInterval);
                }
            }
        }
    };
}
