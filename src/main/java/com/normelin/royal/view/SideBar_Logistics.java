/*
 * A letter index with # first, then A to Z, taken from the static array b. While touched, it
 * darkens its background and highlights the slot under the finger. It reports that letter to the
 * listener once per slot change and shows it in an optional TextView. Lifting or cancelling clears
 * the tint, the highlight and the TextView.
 */
package com.normelin.royal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 物流公司列表右侧的字母索引条
 */
public class SideBar_Logistics extends View {

	public static String[] b = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
			"R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private int choose = -1;
	private final Paint paint = new Paint();
	private TextView mTextDialog;

	public SideBar_Logistics(Context context) {
		super(context);
	}

	public SideBar_Logistics(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar_Logistics(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Slot height uses integer division, so leftover pixels collect below the last letter. For
		// example, 600 px gives 22 px slots, leaving 6 px. Baselines sit at the bottom of each
		// slot.
		int singleHeight = height / b.length;
		for (int i = 0; i < b.length; i++) {
			paint.setColor(Color.parseColor("#666666"));
			paint.setTypeface(Typeface.DEFAULT);
			paint.setAntiAlias(true);
			// The paint is reset after each letter, so every property is set again. 11 scaled
			// pixels follow the system font scale.
			paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
			if (i == choose) {
				paint.setColor(Color.parseColor("#3399ff"));
				paint.setFakeBoldText(true);
			}
			float xPos = width / 2f - paint.measureText(b[i]) / 2;
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(b[i], xPos, yPos, paint);
			paint.reset();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		// Maps the touch Y proportionally to a slot. For example, y 300 in a 594 px bar gives
		// (int)(300 / 594 * 27) = 13, which is the letter M.
		final int c = (int) (y / getHeight() * b.length);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			setBackgroundColor(Color.TRANSPARENT);
			choose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
		} else {
			// The tint marks the bar as active for the whole gesture, even while the finger is
			// outside every slot.
			setBackgroundColor(Color.parseColor("#22000000"));
			if (oldChoose != c && c >= 0 && c < b.length) {
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(b[c]);
				}
				if (mTextDialog != null) {
					mTextDialog.setText(b[c]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				choose = c;
				invalidate();
			}
		}
		// Consumes every event, so the bar keeps the rest of the gesture.
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
