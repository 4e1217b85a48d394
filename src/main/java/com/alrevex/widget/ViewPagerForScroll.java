/*
 * ScrollView that stops intercepting a drag when the drag starts inside a chosen child view and
 * moves more sideways than vertically, leaving that child to handle it. Whether the drag started
 * inside is decided once, on ACTION_DOWN, and stored in mTouchInChangeView. Each later move
 * re-checks the direction against the stored down point. Every scroll change is also reported to
 * an optional listener.
 */
package com.alrevex.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 内含横向滑动控件（轮播图）的 ScrollView：在 changeView 上横向滑动时不拦截，交给它处理；
 * 滚动时通过 OnScrollDistanceListener 回调滚动位置
 */
public class ViewPagerForScroll extends ScrollView {

    private View mChangeView;
    private OnScrollDistanceListener mOnScrollDistanceListener;
    private float mDownX;
    private float mDownY;
    private boolean mTouchInChangeView;
    private final Rect mRect = new Rect();

    public interface OnScrollDistanceListener {
        void scrollDistance(int x, int y);
    }

    public ViewPagerForScroll(Context context) {
        super(context);
    }

    public ViewPagerForScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPagerForScroll(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 横向滑动交给这个 View
     */
    public void setChangeView(View changeView) {
        mChangeView = changeView;
    }

    public void setOnScrollDistanceListener(OnScrollDistanceListener listener) {
        mOnScrollDistanceListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                mTouchInChangeView = false;
                // A hidden child, or one with no on-screen area, never counts as touched, so
                // vertical scrolling works normally over it.
                if (mChangeView != null && mChangeView.isShown() && mChangeView.getGlobalVisibleRect(mRect)) {
                    mTouchInChangeView = mRect.contains((int) mDownX, (int) mDownY);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The drag is measured from the down point, not the previous move, so it is judged
                // by its total direction. Once ScrollView's own interception has taken the
                // gesture, later moves no longer arrive here.
                if (mTouchInChangeView && Math.abs(ev.getRawX() - mDownX) > Math.abs(ev.getRawY() - mDownY)) {
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollDistanceListener != null) {
            // Passes the new scroll offsets, not the change since the last call.
            mOnScrollDistanceListener.scrollDistance(l, t);
        }
    }
}
