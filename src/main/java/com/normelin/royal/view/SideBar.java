/*
 * A vertical letter index. It draws its letters in equal-height slots and maps the Y of each touch
 * to a slot. On entering a new slot it highlights the slot, calls the listener with that letter
 * and shows the letter in an optional TextView. Lifting or cancelling the touch clears the
 * highlight and hides that TextView. setShowString narrows the letters to the distinct entries of
 * a list.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 右侧字母索引条：触摸时回调当前字母，并在 setTextView 指定的 TextView 中显示
 */
public class SideBar extends View {

    /**
     * This is the default letter set. The letters field points at this same array until
     * setShowString supplies a non-empty list.
     */
    public static String[] b = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
            "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private String[] letters = b;
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    private int choose = -1;
    private final Paint paint = new Paint();
    private TextView mTextDialog;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextView(TextView textDialog) {
        this.mTextDialog = textDialog;
    }

    /** 只显示给定的字母（去重并保持顺序） */
    public void setShowString(List<String> list) {
        List<String> result = new ArrayList<String>();
        if (list != null) {
            for (String s : list) {
                // The contains check keeps the first occurrence of each letter, so [B, A, B]
                // becomes [B, A]; nulls are dropped.
                if (s != null && !result.contains(s)) {
                    result.add(s);
                }
            }
        }
        // A null or empty input restores the default set instead of leaving the bar blank.
        letters = result.isEmpty() ? b : result.toArray(new String[result.size()]);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        if (letters.length == 0) {
            return;
        }
        // Each letter gets height / count pixels, with its baseline at the bottom of its slot.
        // With 540 px and 27 letters, letter 0 is drawn at y 20 and letter 26 at y 540.
        int singleHeight = height / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(Color.parseColor("#666666"));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            // The paint is reset after each letter, so every property is set again for each one.
            // scaledDensity makes the size 12 follow the user's font scale.
            paint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 12);
            if (i == choose) {
                paint.setColor(Color.parseColor("#3399ff"));
                paint.setFakeBoldText(true);
            }
            float xPos = width / 2f - paint.measureText(letters[i]) / 2;
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], xPos, yPos, paint);
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldChoose = choose;
        // Maps the touch Y proportionally to a slot. For example, y 100 in a 540 px bar with 27
        // letters gives (int)(100 / 540 * 27) = 5, the sixth letter. Indexes outside the letter
        // range are dropped by the check below.
        final int c = letters.length == 0 ? -1 : (int) (y / getHeight() * letters.length);
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                invalidate();
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                // The listener and the TextView fire only when the finger moves into a different
                // valid slot, not on every move inside one slot.
                if (oldChoose != c && c >= 0 && c < letters.length) {
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(letters[c]);
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(letters[c]);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                    choose = c;
                    invalidate();
                }
                break;
        }
        // Every event is consumed, so the bar keeps receiving the whole gesture.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
