/*
 * Draws a horizontal track with one evenly spaced tick and label per string, plus a round thumb at
 * the selected tick. While a finger is down, the thumb follows the touch x. On release it snaps to
 * the nearest tick, and the listener hears about it only if the position changed. thumbX holds the
 * drag position, with -1 meaning no drag, and the setters reset it so the next draw uses the
 * selected tick.
 */
package com.elsabex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动选择条：一条横线上均匀分布若干个档位，上方显示档位文字；点击或拖动圆点选择档位
 */
public class SlideSelectView extends View {

	public interface onSelectListener {
		void onSelect(int position);
	}

	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String[] strings = new String[0];
	private int selectPosition = 0;
	private float thumbX = -1;
	private boolean dragging = false;
	private onSelectListener listener;
	private final float thumbRadius;
	private final float tickHeight;
	private final float sidePadding;

	public SlideSelectView(Context context) {
		this(context, null);
	}

	public SlideSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		thumbRadius = dp(10);
		tickHeight = dp(6);
		sidePadding = dp(24);
		linePaint.setColor(Color.parseColor("#999999"));
		linePaint.setStrokeWidth(dp(1));
		textPaint.setColor(Color.parseColor("#333333"));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
		thumbPaint.setColor(Color.WHITE);
		thumbPaint.setShadowLayer(dp(2), 0, dp(1), Color.parseColor("#66000000"));
		// Paint shadow layers on shapes such as the thumb circle are rendered only in software on
		// older hardware-accelerated platforms, so a software layer keeps the thumb's shadow.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	private float dp(float value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	/** 设置各档位的文字 */
	public void setString(String[] strings) {
		// A null array is treated as empty. The current position is kept when it still fits, else
		// it falls back to 0, and no listener call is made.
		this.strings = strings == null ? new String[0] : strings;
		if (selectPosition >= this.strings.length) {
			selectPosition = 0;
		}
		thumbX = -1;
		invalidate();
	}

	/** 选中档位（不回调监听） */
	public void setSelectPosition(int position) {
		// Out-of-range positions are ignored, which includes every position while there are no
		// strings.
		if (position < 0 || position >= strings.length) {
			return;
		}
		selectPosition = position;
		thumbX = -1;
		invalidate();
	}

	public int getSelectPosition() {
		return selectPosition;
	}

	public void setOnSelectListener(onSelectListener listener) {
		this.listener = listener;
	}

	private float positionX(int index) {
		float start = getPaddingLeft() + sidePadding;
		float end = getWidth() - getPaddingRight() - sidePadding;
		if (strings.length <= 1) {
			return (start + end) / 2;
		}
		// Example at density 1 with no padding and width 400: start is 24 and end is 376, so with
		// five strings index 2 lies at 24 + 352 * 2 / 4 = 200. A single string sits in the middle.
		return start + (end - start) * index / (strings.length - 1);
	}

	private float lineY() {
		return getHeight() - getPaddingBottom() - thumbRadius - dp(4);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float textHeight = textPaint.getFontSpacing();
		// The height fits one line of label text, an 8dp gap, the thumb diameter and 8dp below;
		// resolveSize lets an exact or smaller parent spec win.
		int desired = (int) (getPaddingTop() + textHeight + dp(8) + thumbRadius * 2 + dp(8) + getPaddingBottom());
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(desired, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (strings.length == 0) {
			return;
		}
		float y = lineY();
		canvas.drawLine(positionX(0), y, positionX(strings.length - 1), y, linePaint);
		float textY = y - thumbRadius - dp(8);
		for (int i = 0; i < strings.length; i++) {
			float x = positionX(i);
			canvas.drawLine(x, y - tickHeight / 2, x, y + tickHeight / 2, linePaint);
			canvas.drawText(strings[i], x, textY, textPaint);
		}
		float x = (dragging && thumbX >= 0) ? thumbX : positionX(selectPosition);
		canvas.drawCircle(x, y, thumbRadius, thumbPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (strings.length == 0) {
			return false;
		}
		// The touch x is clamped between the first and last tick, so the thumb never leaves the
		// track; holding off the parent below keeps a scrolling container from taking the drag.
		float x = Math.max(positionX(0), Math.min(positionX(strings.length - 1), event.getX()));
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				dragging = true;
				thumbX = x;
				getParent().requestDisallowInterceptTouchEvent(true);
				invalidate();
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				thumbX = -1;
				// 落在最近的档位上
				int nearest = 0;
				float best = Float.MAX_VALUE;
				for (int i = 0; i < strings.length; i++) {
					float d = Math.abs(positionX(i) - x);
					// Strict less-than keeps the lower index on a tie: with ticks at 24, 200 and
					// 376, a release at 112 is 88 from both, so index 0 wins.
					if (d < best) {
						best = d;
						nearest = i;
					}
				}
				boolean changed = nearest != selectPosition;
				selectPosition = nearest;
				invalidate();
				if (changed && listener != null) {
					listener.onSelect(selectPosition);
				}
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}
}
