/*
 * Runs a 60-second resend countdown on a verification-code TextView. start() resets the counter,
 * makes the view unclickable and schedules a TimerTask that fires once a second on the Timer's
 * background thread. Each tick only posts message 1 to the Handler, so the decrement and the text
 * updates run on the Handler's thread. At zero the handler restores the resend label, makes the
 * view clickable again and drops both the task and the timer; cancel() stops earlier and also
 * re-enables the view.
 */
package com.normelin.royal.register;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownTimerTask {
    private int time_out = 60;//间隔时间(S)
    private Timer timer;
    Context context;
    TextView tv_verification_code;
    TimerTask task;

    /**
     * A Handler built without a Looper argument binds to the creating thread's looper, so this
     * class must be constructed on a thread that has one, such as the UI thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                // The counter drops before the null check, so it still counts down when there is
                // no view. Example: the first tick after start() turns 60 into 59 and shows
                // "(59)重新获取".
                time_out--;
                if(tv_verification_code==null){
                    return;
                }
                if (time_out <= 0) {
                    tv_verification_code.setText(null);
                    tv_verification_code.setText("   重新获取   ");
                    tv_verification_code.setClickable(true);
                    time_out = 0;
                    if (task != null) task.cancel();
                    task = null;
                    if (timer != null) timer.cancel();
                    timer = null;
                } else {
                    tv_verification_code.setText("(" + time_out + ")" + "重新获取");
                }
            }
        }

        ;
    };


    public CountDownTimerTask(Context context, TextView tv_verification_code) {
        this.context = context;
        this.tv_verification_code = tv_verification_code;
    }

    public void start() {
        time_out = 60;
        if (tv_verification_code != null) {
            tv_verification_code.setClickable(false);
        }
        if (task != null) {
            task.cancel();
        }
        initTask();
        // The Timer is reused across restarts, and the old task is cancelled above so only the new
        // one ticks; after cancel() or a finished countdown the timer is null and a fresh one is
        // made here.
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(task, 1000, 1000);
    }

    public void cancel() {
        // The task is cancelled here only while time remains; at zero the handler has already
        // cancelled and cleared it.
        if (time_out > 0 && task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (tv_verification_code != null) {
            tv_verification_code.setClickable(true);
        }
    }

    private void initTask() {
        task = new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
    }
}
