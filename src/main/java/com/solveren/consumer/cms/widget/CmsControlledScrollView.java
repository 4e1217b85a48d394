/*
 * Extends ScrollView to report the scroll offset to one listener and to tell callers whether the
 * latest finger movement was more vertical than horizontal. dispatchTouchEvent records positions
 * before normal handling, onTouchEvent reports scrollY on each touch event it receives, and on
 * finger lift a main-thread handler polls scrollY every 10 ms until it stops changing, so
 * scrolling that continues after the finger lifts is also reported. The handler is dropped on
 * detach and rebuilt on attach with the current listener.
 */
package com.solveren.consumer.cms.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import java.lang.ref.WeakReference;

public class CmsControlledScrollView extends ScrollView {
    private float mDownPosX = 0;
    private float mDownPosY = 0;
    private boolean isMoveVertical;
    private OnScrollListener mScrollListener;
    private MyHandler mHandler;

    public CmsControlledScrollView(Context context) {
        this(context, null);
    }

    public CmsControlledScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The handler created here gets no listener until setOnScrollListener is called.
     */
    public CmsControlledScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (mHandler == null) mHandler = new MyHandler(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownPosX = x;
                mDownPosY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Compares the delta since the previous event, not since ACTION_DOWN, because the
                // stored position is updated on every move.
                isMoveVertical = Math.abs(x - mDownPosX) < Math.abs(y - mDownPosY);
                mDownPosX = x;
                mDownPosY = y;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int scrollY = getScrollY();
        if (mScrollListener != null) {
            mScrollListener.onScroll(scrollY);
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            mHandler.sendMessageDelayed(mHandler.obtainMessage(), 10);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        if (mHandler == null) {
            mHandler = new MyHandler(this);
            // A rebuilt handler starts with mLastScrollY at 0 and needs the listener passed to it
            // again.
            mHandler.setOnScrollListener(mScrollListener);
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mHandler != null) {
            // Clearing pending messages stops any polling loop so it does not keep running after
            // the view leaves the window.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDetachedFromWindow();
    }

    public boolean isMoveVertical() {
        return isMoveVertical;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.mScrollListener = listener;
        if (mHandler != null) mHandler.setOnScrollListener(listener);
    }

    private static class MyHandler extends Handler {
        /**
         * Both references are weak, so the handler does not keep the view or the listener alive;
         * the view's own field still holds the listener strongly.
         */
        private WeakReference<CmsControlledScrollView> mReference;
        private WeakReference<OnScrollListener> mListenerWeakReference;
        private int mLastScrollY;

        public MyHandler(CmsControlledScrollView view) {
            super(Looper.getMainLooper());
            this.mReference = new WeakReference<>(view);
        }

        public void setOnScrollListener(OnScrollListener listener) {
            this.mListenerWeakReference = new WeakReference<>(listener);
        }

        @Override
        public void handleMessage(Message msg) {
            CmsControlledScrollView view = mReference.get();
            if (view == null) return;
            int scrollY = view.getScrollY();
            // Keeps polling while the offset changes between checks; readings 300, 340, 340
            // reschedule twice and stop on the third, and the listener receives 300, 340 and 340.
            if (mLastScrollY != scrollY) {
                mLastScrollY = scrollY;
                sendMessageDelayed(obtainMessage(), 10);
            }

            if (mListenerWeakReference != null && mListenerWeakReference.get() != null) {
                mListenerWeakReference.get().onScroll(scrollY);
            }
        }
    }

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }
}
