/*
 * Runs a 60-second resend countdown for a verification code. start hides the send view, shows the
 * status view and schedules a TimerTask that ticks every second. Each tick posts a message to a
 * Handler, and the handler changes the views. When the count reaches zero, the handler restores
 * the send view with a resend label and cancels both the task and the timer. The Handler is built
 * with the no-argument constructor, so it binds to the looper of the thread that creates this
 * object.
 */
package com.solveren.consumer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownTimerTask {
	/**
	 * Seconds left. start resets it to 60, and each tick reduces it by one.
	 */
	private int time_out = 60;//60秒的倒计时
	private Timer timer;
	Context context;
	TextView tv_verification_code;
	TextView tv_identify_status;
	/*
	 * 每秒触发一次的任务
	 */
	TimerTask task;

	/**
	 * 倒计时处理：
	 * 1. 每隔1秒时间减少1，状态TextView显示剩余时间
	 * 2. 当时间变为0时，重新显示发送验证码的TextView，隐藏状态TextView
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Timer threads must not touch views, so every tick lands here. Starting from 60, the
			// first tick shows 59; a tick that takes 1 down to 0 ends the countdown.
			if (msg.what == 1) {
				time_out--;
				// With either view null, ticks only reduce time_out, and the timer keeps running.
				if(tv_verification_code!=null&&tv_identify_status!=null){
					if (time_out <= 0) {
						tv_verification_code.setText("重新发送");
						tv_identify_status.setText("");
						if(tv_verification_code != null)
							tv_verification_code.setVisibility(View.VISIBLE);
						if(tv_identify_status != null)
							tv_identify_status.setVisibility(View.GONE);
						// Clamps a negative count back to 0, so a later cancel sees the countdown
						// as finished.
						time_out = 0;
						if (task != null)
							task.cancel();
						task = null;
						if (timer != null)
							timer.cancel();
						timer = null;
					}else{
						tv_identify_status.setText(time_out+"秒后重新发送");
					}
				}

			}
		};

	};

	/**
	 * 构造函数
	 * @param context 上下文一般就是对应的activity
	 * @param tv_verification_code 发送验证码
	 * @param tv_identify_status 状态的那个textView
	 */
	public CountDownTimerTask(Context context,TextView tv_verification_code,TextView tv_identify_status){
		this.context=context;
		this.tv_verification_code=tv_verification_code;
		this.tv_identify_status=tv_identify_status;
	}

	public void start() { // 开始执行
		this.time_out = 60; // 60秒倒计时
		if(tv_verification_code != null)
			tv_verification_code.setVisibility(View.GONE);
		if(tv_identify_status != null)
			tv_identify_status.setVisibility(View.VISIBLE);
		tv_identify_status.setText(time_out + "秒后重新发送");
		// A TimerTask cannot be scheduled twice, so a repeated start cancels the old task and
		// initTask builds a fresh one.
		if (task != null) // 取消之前的任务
			task.cancel();
		initTask(); // 初始化task任务
		// The Timer is reused while it is alive. After cancel or completion it is null and is
		// recreated, because a cancelled Timer rejects new tasks.
		if (timer == null)
			timer = new Timer();
		// The first tick fires one second after start, so the label shows 60 for a full second
		// before 59.
		timer.schedule(task, 1000, 1000); // 1秒后开始，每隔1000毫秒执行一次
	}

	/**
	 * 倒计时未完成时，关闭当前任务。
	 */
	public void cancel() {
		// Once time_out is 0 the handler has already cleared task. Past this point only the timer
		// may still need stopping.
		if (time_out > 0) { // 如果倒计时没有完成，此时取消task
			if (task != null) {
				task.cancel();
				task = null;
			}
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private void initTask() { // 初始化task
		task = new TimerTask() {
			@Override
			public void run() {

				// Runs on the Timer's background thread and only posts what=1; the handler does
				// all the view work.
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);

			}
		};
	}
}
