/*
 * Ring-shaped progress view with a percent label in the middle. The setters are synchronized and
 * use postInvalidate, so progress can be set from a worker thread. onDraw draws a full faint ring,
 * then a white arc clockwise from the top sized by progress/max.
 */
package com.normelin.royal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条(文件上传/下载进度)
 */
public class CircleProgressBar extends View {

	private int max = 100;
	private int progress = 0;
	private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public CircleProgressBar(Context context) {
		this(context, null);
	}

	public CircleProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		float density = getResources().getDisplayMetrics().density;
		bgPaint.setStyle(Paint.Style.STROKE);
		bgPaint.setStrokeWidth(3 * density);
		bgPaint.setColor(Color.parseColor("#66FFFFFF"));
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(3 * density);
		progressPaint.setColor(Color.WHITE);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(12 * density);
	}

	public synchronized int getMax() {
		return max;
	}

	public synchronized void setMax(int max) {
		// A zero or negative max falls back to 100, which keeps the divisions in onDraw away from
		// zero.
		this.max = max <= 0 ? 100 : max;
		postInvalidate();
	}

	public synchronized int getProgress() {
		return progress;
	}

	public synchronized void setProgress(int progress) {
		// Example with max 100: 150 becomes 100 and -5 becomes 0.
		this.progress = Math.max(0, Math.min(progress, max));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float stroke = bgPaint.getStrokeWidth();
		float size = Math.min(getWidth(), getHeight());
		// The drawing square uses the shorter side and is centered, inset by one stroke width on
		// each edge so the ring is not cut off.
		float left = (getWidth() - size) / 2 + stroke;
		float top = (getHeight() - size) / 2 + stroke;
		oval.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
		canvas.drawArc(oval, 0, 360, false, bgPaint);
		// A start angle of -90 degrees is the top; for example, progress 25 of 100 sweeps 90
		// degrees.
		canvas.drawArc(oval, -90, 360f * progress / max, false, progressPaint);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Integer division truncates, so 1 of 3 shows "33%". Subtracting half of ascent plus
		// descent from the center moves the baseline so the text sits vertically centered.
		canvas.drawText(progress * 100 / max + "%", getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2, textPaint);
	}
}
