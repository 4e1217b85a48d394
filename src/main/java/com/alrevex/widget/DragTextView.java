/*
 * A TextView that moves by changing its translation once a touch travels past the touch slop,
 * clamped to the parent's bounds; shorter touches go to TextView, so clicks and press state still
 * work. ACTION_DOWN records the raw start point and starting translation, and ACTION_MOVE measures
 * the offset from them. Once dragging starts, the parent is asked not to intercept, and the up
 * event is consumed so no click fires.
 */
package com.alrevex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * 可拖动的悬浮按钮：手指拖动时跟随移动（不超出父布局），没有拖动时按普通点击处理
 */
public class DragTextView extends TextView {

    /**
     * The system distance, in pixels, that a finger must move before it counts as a drag.
     */
    private final int mTouchSlop;
    private float mDownRawX;
    private float mDownRawY;
    private float mStartTranslationX;
    private float mStartTranslationY;
    private boolean mDragging;

    public DragTextView(Context context) {
        this(context, null);
    }

    public DragTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates stay steady while the view moves; view-relative ones
                // would shift with it.
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mStartTranslationX = getTranslationX();
                mStartTranslationY = getTranslationY();
                mDragging = false;
                // super sees the down so press and click tracking start; returning true keeps the
                // rest of the gesture even for a non-clickable view.
                super.onTouchEvent(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownRawX;
                float dy = event.getRawY() - mDownRawY;
                // Either axis past the slop starts a drag: with an 8 px slop, dx = 9 starts
                // dragging.
                if (!mDragging && (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop)) {
                    mDragging = true;
                    // Clears the pressed look so the drag does not show as a press.
                    setPressed(false);
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (mDragging) {
                    // Start translation plus total offset, not summed deltas, so rounding does not
                    // drift.
                    moveTo(mStartTranslationX + dx, mStartTranslationY + dy);
                    return true;
                }
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mDragging = false;
                    // Consumed without super, so no click fires after a drag.
                    return true;
                }
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                return super.onTouchEvent(event);
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float translationX, float translationY) {
        // The cast assumes the parent is a View.
        View parent = (View) getParent();
        if (parent != null) {
            // These bounds keep the view's edges inside the parent's box, ignoring the parent's
            // padding. With left 100, right 200 and parent width 500, the x translation stays
            // within [-100, 300].
            float minX = -getLeft();
            float maxX = parent.getWidth() - getRight();
            float minY = -getTop();
            float maxY = parent.getHeight() - getBottom();
            translationX = Math.max(minX, Math.min(maxX, translationX));
            translationY = Math.max(minY, Math.min(maxY, translationY));
        }
        setTranslationX(translationX);
        setTranslationY(translationY);
    }
}
