/*
 * Draws a full background ring with a foreground arc over it whose sweep is progress out of max.
 * startAutoProgress restarts progress at 0 and has a main-thread handler advance it every 30 ms.
 * stopAutoProgress cancels those steps and fills the ring. Detaching from the window also cancels
 * the steps, without filling the ring.
 */
package com.normelin.royal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度: startAutoProgress 后进度自动循环增长, stopAutoProgress 后填满
 */
public class RingProgressView extends View {

	private int max = 100;
	private int progress = 0;
	private boolean auto = false;
	private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable stepper = new Runnable() {
		@Override
		public void run() {
			if (!auto) {
				return;
			}
			// Wraps past max back to the start. With max 100, progress 99 becomes 101 % 101 = 0,
			// and 100 becomes 102 % 101 = 1.
			progress = (progress + 2) % (max + 1);
			invalidate();
			handler.postDelayed(this, 30);
		}
	};

	public RingProgressView(Context context) {
		this(context, null);
	}

	public RingProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float d = getResources().getDisplayMetrics().density;
		bgPaint.setStyle(Paint.Style.STROKE);
		bgPaint.setStrokeWidth(6 * d);
		bgPaint.setColor(Color.parseColor("#E5E5E5"));
		fgPaint.setStyle(Paint.Style.STROKE);
		fgPaint.setStrokeWidth(6 * d);
		fgPaint.setStrokeCap(Paint.Cap.ROUND);
		fgPaint.setColor(Color.parseColor("#FF5000"));
	}

	public void setMax(int max) {
		// A non-positive max falls back to 100, which also keeps the division in onDraw from being
		// by zero.
		this.max = max <= 0 ? 100 : max;
		invalidate();
	}

	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(progress, max));
		invalidate();
	}

	public void startAutoProgress() {
		if (auto) {
			return;
		}
		auto = true;
		progress = 0;
		handler.post(stepper);
	}

	public void stopAutoProgress() {
		auto = false;
		handler.removeCallbacks(stepper);
		progress = max;
		invalidate();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		auto = false;
		handler.removeCallbacks(stepper);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float stroke = bgPaint.getStrokeWidth();
		// The ring fits the shorter side minus one stroke on each side, so the stroke is not
		// clipped. A 200x100 view with a 12 px stroke gets a 76 px circle centred in it.
		float size = Math.min(getWidth(), getHeight()) - stroke * 2;
		float left = (getWidth() - size) / 2;
		float top = (getHeight() - size) / 2;
		oval.set(left, top, left + size, top + size);
		canvas.drawArc(oval, 0, 360, false, bgPaint);
		// An angle of -90 starts the arc at the top. A progress of 25 out of 100 sweeps 90 degrees
		// clockwise.
		canvas.drawArc(oval, -90, 360f * progress / max, false, fgPaint);
	}
}
