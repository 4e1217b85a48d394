/*
 * A letter index whose letters come from setList. Each slot is at most 20 dp tall, and the column
 * of slots is centred vertically. onDraw and dispatchTouchEvent compute the same slot height and
 * top offset, so touches line up with the drawn letters. Entering a new slot highlights it and
 * reports its letter; lifting or cancelling clears the highlight.
 */
package com.normelin.royal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引条, 字母由列表数据决定(setList)
 */
public class SideBar_new extends View {

	private String[] letters = new String[0];
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private int choose = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar_new(Context context) {
		super(context);
	}

	public SideBar_new(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar_new(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setList(String[] letters) {
		// A null list becomes an empty array. The old highlight is dropped because its index may
		// not exist in the new list.
		this.letters = letters == null ? new String[0] : letters;
		choose = -1;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (letters.length == 0) {
			return;
		}
		// Example: a 1000 px bar at density 2 with 10 letters gets min(100, 40) = 40 px slots and
		// a top margin of (1000 - 400) / 2 = 300 px.
		int singleHeight = Math.min(getHeight() / letters.length, (int) (20 * getResources().getDisplayMetrics().density));
		int top = (getHeight() - singleHeight * letters.length) / 2;
		paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
			float xPos = getWidth() / 2f - paint.measureText(letters[i]) / 2;
			canvas.drawText(letters[i], xPos, top + singleHeight * (i + 1), paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (letters.length == 0) {
			// With no letters, the touch is left unconsumed.
			return false;
		}
		int singleHeight = Math.min(getHeight() / letters.length, (int) (20 * getResources().getDisplayMetrics().density));
		int top = (getHeight() - singleHeight * letters.length) / 2;
		// In the example above, touch y 350 gives (350 - 300) / 40 = 1, the second letter. A zero
		// slot height yields -1, so no letter is chosen.
		int c = singleHeight == 0 ? -1 : (int) ((event.getY() - top) / singleHeight);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			invalidate();
		} else if (c != choose && c >= 0 && c < letters.length) {
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(letters[c]);
			}
			choose = c;
			invalidate();
		}
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
