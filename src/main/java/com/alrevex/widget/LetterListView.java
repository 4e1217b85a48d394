/*
 * Draws a vertical strip of 27 index letters (A–Z, then #) and turns a press or drag on it into a
 * letter choice. The touch handler maps the finger's Y position to a slot and stores it in
 * mChoose. It then notifies the listener and the optional preview TextView, and invalidates so
 * onDraw highlights that slot. Releasing or cancelling sets mChoose back to -1 and hides the
 * preview, so nothing stays highlighted between gestures.
 */
package com.alrevex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 字母索引条：A-Z 和 #，按住滑动时回调当前字母，并在 setSelectCharTv 设置的 TextView 中显示
 */
public class LetterListView extends View {

    /**
     * The slot index from the touch math picks the letter directly, so this array's order is also
     * the top-to-bottom drawing order.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the highlighted slot; -1 means no gesture is in progress.
     */
    private int mChoose = -1;
    private TextView mSelectCharTv;
    private OnTouchingLetterChangedListener mListener;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public LetterListView(Context context) {
        this(context, null);
    }

    public LetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    /**
     * 显示当前字母的 TextView（松手后隐藏）
     */
    public void setSelectCharTv(TextView selectCharTv) {
        mSelectCharTv = selectCharTv;
        if (mSelectCharTv != null) {
            // Hidden as soon as it is attached; it is only shown while a finger is on the strip.
            mSelectCharTv.setVisibility(GONE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Preferred width is a fixed 24dp, which resolveSize shrinks to fit an AT_MOST spec or
        // replaces with an EXACTLY spec; the height simply takes what the parent offers.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Each letter gets an equal share of the padded height, so on a tall view the letters
        // spread out rather than keeping a fixed spacing.
        float singleHeight = height / (float) LETTERS.length;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            boolean chosen = i == mChoose;
            mPaint.setColor(chosen ? Color.parseColor("#FF4E3D") : Color.parseColor("#666666"));
            mPaint.setTypeface(chosen ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            // drawText's y is the baseline; subtracting the midpoint of ascent and descent from
            // the slot centre puts the glyph's vertical centre on that centre.
            float y = getPaddingTop() + singleHeight * i + singleHeight / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, y, mPaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // A view that has not been laid out has no slots, so the gesture is left unconsumed.
        if (height <= 0) {
            return false;
        }
        // Example: with 540px of padded height and 27 slots, a touch 100px below the top padding
        // gives 100 / 540 * 27 = 5.0, which is "F".
        int index = (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The listener fires only when the slot changes, so holding a finger on one letter
                // sends one callback. A Y far enough outside the strip to give an out-of-range
                // index keeps the last letter.
                if (index != mChoose && index >= 0 && index < LETTERS.length) {
                    mChoose = index;
                    if (mListener != null) {
                        mListener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    if (mSelectCharTv != null) {
                        mSelectCharTv.setText(LETTERS[index]);
                        mSelectCharTv.setVisibility(VISIBLE);
                    }
                    invalidate();
                }
                // Consuming DOWN keeps the following MOVE and UP events coming here. Because
                // dispatchTouchEvent is overridden, this view's onTouchEvent and touch listeners
                // are never reached.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mChoose = -1;
                if (mSelectCharTv != null) {
                    mSelectCharTv.setVisibility(GONE);
                }
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
