/*
 * Countdown text view that shows days, hours, minutes and seconds and ticks by posting its own run
 * method on the view's message queue every DELAY ms. A setter normalises the start time, saves it
 * and computes how many ticks the countdown spans; start restores that saved time and begins the
 * loop. On every (1000 / DELAY)-th tick the text is refreshed and one second is subtracted. On
 * each tick an optional listener gets the remaining time and a progress value scaled to PROGRESS.
 * While paused, steps stop advancing but the loop keeps posting.
 */
package com.alrevex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MBaseTimeTextView extends TextView implements Runnable {

    /**
     * Top of the progress range passed to the listener; 100 makes it a percentage.
     */
    private int PROGRESS = 100; // 进度的总个数
    private boolean run = false; // 是否已经开启
    private boolean pause = false; // 暂停
    // 设置初始化的时间
    private int mDay, mHour, mMin, mSecond;
    private int MDAY, MHOUR, MMIN, MSECOND; // 保存一开始的时间，如果需要重启就要用到
    // 每递归依次 毫秒，用于递归的间隔，即设置间隔时间间隔
    private long DELAY = 200L;

    /**
     * Both counters drive the progress value and decide when run stops reposting itself; checkTime
     * and start reset the step to 0.
     */
    private int curruntStep; // 当前步数
    private int totalStep; // 总共的步数
    // 时时事件监听
    private OnTimeProgressListener onTimeProgressListener;

    public MBaseTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MBaseTimeTextView(Context context) {
        super(context);
    }

    public void setProgress(int total) {
        this.PROGRESS = total;
    }

    /**
     * 设置倒计时的天、时、分、秒
     *
     * @param day
     * @param hour
     * @param min
     * @param second
     */
    public void setDHMS(int day, int hour, int min, int second) {
        this.mDay = day;
        this.mHour = hour;
        this.mMin = min;
        this.mSecond = second;
        // Normalising runs first so the text shows the carried values.
        checkTime();
        setMBaseText();
    }

    /**
     * 进位规整时间，并保存初始时间和总步数
     */
    private void checkTime() {

        // Carries overflow upward: setS(3725) gives 62 min 5 s, then 1 h 2 min 5 s; days are not
        // wrapped.
        if (mSecond >= 60) {// 超过60秒
            mMin += mSecond / 60;
            mSecond = mSecond % 60;
        }
        if (mMin >= 60) {// 超过60分钟
            mHour += mMin / 60;
            mMin = mMin % 60;
        }
        if (mHour >= 24) {// 超过24小时（1天）
            mDay += mHour / 24;
            mHour = mHour % 24;
        }

        // Saved copies let start restart from the same time.
        MDAY = mDay;
        MHOUR = mHour;
        MMIN = mMin;
        MSECOND = mSecond;

        curruntStep = 0;
        // Total seconds times ticks per second (1000 / DELAY, 5 for 200 ms): 1 min 5 s gives 65 *
        // 5 = 325 ticks.
        totalStep = (int) ((MDAY * 24 * 60 * 60 + MHOUR * 60 * 60 + MMIN * 60 + MSECOND)
                * (1000 / DELAY));
    }

    public void setHMS(int hour, int min, int second) {
        this.setDHMS(0, hour, min, second);
    }

    public void setMS(int min, int second) {
        this.setDHMS(0, 0, min, second);
    }

    public void setS(int second) {
        this.setDHMS(0, 0, 0, second);
    }

    /**
     * 核心_时间调度
     */
    private void ComputeTime() {
        // At zero nothing is decremented and pause is set, so later ticks skip the counting block.
        if (mDay == 0 && mHour == 0 && mMin == 0 && mSecond == 0) {
            pause = true;
            run = false;
            return;
        }
        // The guard above ensures some field is positive, so every borrow finds a non-zero higher
        // field and no field goes negative: 1:00:00 becomes 0:59:59.
        mSecond--;
        if (mSecond < 0) {
            if (mMin > 0 || mHour > 0 || mDay > 0) {
                mMin--;
                mSecond = 59;
                if (mMin < 0) {
                    if (mHour > 0 || mDay > 0) {
                        mMin = 59;
                        mHour--;
                        if (mHour < 0) {
                            if (mDay > 0) {
                                mHour = 23;
                                mDay--;
                            }
                        }
                    }
                }
            }
        }
    }

    public boolean isRun() {
        return run;
    }

    /**
     * 重新启动
     */
    public void start() {
        // Restores the saved time and resets the step; run is called directly only when the loop
        // is not already going, otherwise the running loop continues with the reset values.
        pause = false;
        mDay = MDAY;
        mHour = MHOUR;
        mMin = MMIN;
        mSecond = MSECOND;
        curruntStep = 0;
        if (!run)
            run();
    }

    public boolean isPause() {
        return pause;
    }

    public void setPause(boolean pause) {
        this.pause = pause;
    }

    @Override
    public void run() {
        run = true;
        if (!pause) {
            // With DELAY 200 this fires on steps 0, 5, 10 and so on; the text is set before the
            // decrement, so step 0 shows the full start time.
            if (curruntStep % (1000 / DELAY) == 0) {
                setMBaseText();
                ComputeTime();
            }
            if (onTimeProgressListener != null && totalStep > 0) {
                // At step 163 of 325 with PROGRESS 100 the value is 16300 / 325 = 50; the
                // totalStep > 0 check avoids dividing by zero for a zero countdown.
                int curruntProgress = curruntStep * PROGRESS / totalStep;
                onTimeProgressListener.onTimeProgress(mDay, mHour, mMin,
                        mSecond, curruntProgress);
            }
            curruntStep++;
        }
        // The step has already advanced, so posting stops once totalStep + 1 steps have run; while
        // paused the step stays put and posting goes on.
        if (curruntStep - 1 < totalStep)
            postDelayed(this, DELAY);
    }

    public OnTimeProgressListener getOnTimeProgressListener() {
        return onTimeProgressListener;
    }

    public void setOnTimeProgressListener(
            OnTimeProgressListener onTimeProgressListener) {
        this.onTimeProgressListener = onTimeProgressListener;
    }

    public interface OnTimeProgressListener {
        /**
         * @param d1
         *            天
         * @param d2
         *            小时
         * @param d3
         *            分钟
         * @param d4
         *            秒
         * @param curProgress
         *            当前进度值
         */
        void onTimeProgress(int d1, int d2, int d3, int d4, int curProgress);
    }

    private void setMBaseText() {
        String day, hour, min, second;
        // Days and hours appear only when non-zero, with hours padded to 00 when days are shown;
        // minutes and seconds always take two digits. For example, 1 h 2 min 5 s shows '01:02:05',
        // 65 s shows '01:05', and 2 days 3 h shows '2天:03:00:00'.
        day = mDay > 0 ? mDay + "天:" : "";
        hour = mHour > 0 ? (mHour > 9 ? mHour + ":" : ("0" + mHour + ":"))
                : (mDay > 0 ? "00:" : "");
        min = mMin > 0 ? (mMin > 9 ? mMin + ":" : ("0" + mMin + ":")) : "00:";
        second = mSecond > 0 ? (mSecond > 9 ? "" + mSecond : ("0" + mSecond))
                : "00";
        setText(day + hour + min + second);

    }

}
