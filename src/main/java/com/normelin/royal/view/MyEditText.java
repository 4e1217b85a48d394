/*
 * Turns the drawable set on an input's right side into a clear button. init keeps that drawable
 * and then shows or hides it whenever the text or focus changes. An ACTION_UP inside the icon's
 * strip empties the text. Without a right drawable, the view behaves like a plain EditText.
 */
package com.normelin.royal.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 输入框：设置了右侧图标时，有文字且获得焦点才显示，点击图标清空文字
 */
public class MyEditText extends EditText {

    private Drawable mClearDrawable;

    public MyEditText(Context context) {
        super(context);
        init();
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Index 2 of the compound drawables is the right-hand one; it is read once, during
        // construction.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable != null) {
            // setCompoundDrawables draws by the drawable's bounds, so the bounds are set to its
            // intrinsic size first or the icon would have no area.
            mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        }
        updateClearIcon();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    private void updateClearIcon() {
        if (mClearDrawable == null) {
            return;
        }
        boolean visible = hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // Left, top and bottom drawables are passed back as they are, so only the right slot
        // toggles.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mClearDrawable != null && event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The hit strip runs from where the drawable and its padding begin to where the plain
            // right padding starts.
            boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                    && event.getX() < (getWidth() - getPaddingRight());
            if (touchable) {
                setText("");
                // Consuming the release keeps the normal EditText handling from running for it.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
