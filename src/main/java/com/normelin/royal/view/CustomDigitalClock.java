/*
 * Shows a countdown to an end time and redraws it once a second on the main thread. setEndTime
 * draws the text at once and starts the self-reposting ticker only while time remains. The ticker
 * stops when time runs out or the view is detached.
 */
package com.normelin.royal.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时文本: 显示距结束时间还剩的 天/时/分/秒, 结束后显示"活动已结束"
 */
public class CustomDigitalClock extends TextView {

	private long endTime;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean ticking = false;

	private final Runnable ticker = new Runnable() {
		@Override
		public void run() {
			if (!update()) {
				ticking = false;
				return;
			}
			handler.postDelayed(this, 1000);
		}
	};

	public CustomDigitalClock(Context context) {
		super(context);
	}

	public CustomDigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 结束时间(毫秒); 0 或已过期表示活动已结束 */
	public void setEndTime(long endTime) {
		this.endTime = endTime;
		// The ticking flag stops repeated calls from posting a second runnable, which would update
		// twice per second.
		if (update() && !ticking) {
			ticking = true;
			handler.postDelayed(ticker, 1000);
		}
	}

	private boolean update() {
		long left = endTime - System.currentTimeMillis();
		if (left <= 0) {
			setText("活动已结束");
			return false;
		}
		// Example: 90061000 ms left is 90061 s, which is 1 day and 01:01:01, shown as
		// 剩余1天01:01:01. The day part is omitted under one day.
		long seconds = left / 1000;
		long day = seconds / 86400;
		long hour = seconds % 86400 / 3600;
		long minute = seconds % 3600 / 60;
		long second = seconds % 60;
		StringBuilder sb = new StringBuilder("剩余");
		if (day > 0) {
			sb.append(day).append("天");
		}
		sb.append(String.format("%02d:%02d:%02d", hour, minute, second));
		setText(sb.toString());
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(ticker);
		ticking = false;
	}
}
