/*
 * Shows a dragged row as a bitmap drawn over the list. startDrag hides the source row, takes a
 * snapshot of it and sets mDragging. From then on onInterceptTouchEvent claims every event, and
 * onTouchEvent moves the bitmap with the finger, scrolls near the edges, and on lift maps the Y to
 * a row for DropListener. Without a FloatViewManager, a long press scheduled in
 * onInterceptTouchEvent starts the drag. No drag starts without a DropListener, and the list
 * itself never moves any data.
 */
package com.elsabex.view.DragSortListView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 可拖拽排序的列表：长按条目后拖动，松手时回调 DropListener.drop(from, to)（不含头部的位置），
 * 由调用方调整数据并刷新适配器。
 */
public class DragSortListView extends ListView {

    /** 拖拽放下的回调 */
    public interface DropListener {
        void drop(int from, int to);
    }

    /**
     * Takes over how a drag starts (DragSortController starts it from a row's drag handle) and makes
     * the floating image; once set, a long press no longer starts a drag.
     */
    public interface FloatViewManager {
        Bitmap onCreateFloatView(int position);
    }

    private DropListener mDropListener;
    private FloatViewManager mFloatViewManager;
    private boolean mDragEnabled = true;
    /**
     * True when no drag is running, or when the list's own touch handling has already received a
     * cancel for the current drag. startDrag sets it false so the first event of the drag sends
     * that cancel exactly once.
     */
    private boolean mSuperCancelled = true;

    private final int mTouchSlop;
    private final Paint mFloatPaint = new Paint();
    private float mDownX;
    private float mDownY;
    /**
     * List position under the last down, read by the long-press runnable.
     */
    private int mDownPos = INVALID_POSITION;
    private boolean mLongPressPending = false;

    private boolean mDragging = false;
    private int mSrcPos = INVALID_POSITION;
    private View mSrcView;
    private Bitmap mFloatBitmap;
    /**
     * Top of the floating bitmap in list coordinates; it follows the finger.
     */
    private float mFloatTop;
    /**
     * Distance from the touch point to the row's top when the drag starts, so the bitmap keeps the
     * same offset from the finger while moving.
     */
    private float mTouchOffsetY;

    private final Runnable mLongPressRunnable = new Runnable() {
        @Override
        public void run() {
            // startDrag checks the position again, so a row that is no longer a visible data row
            // is ignored.
            mLongPressPending = false;
            startDrag(mDownPos, mDownY);
        }
    };

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Alpha 200 out of 255 draws the floating row slightly see-through.
        mFloatPaint.setAlpha(200);
    }

    public void setDropListener(DropListener listener) {
        this.mDropListener = listener;
    }

    public void setFloatViewManager(FloatViewManager manager) {
        this.mFloatViewManager = manager;
    }

    public void setDragEnabled(boolean enabled) {
        this.mDragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    /**
     * Data rows lie between the headers and the footers. For example with 1 header, 1 footer and
     * getCount 12, positions 1 to 10 qualify.
     */
    private boolean isDataPosition(int position) {
        return position != INVALID_POSITION && position >= getHeaderViewsCount()
                && position < getCount() - getFooterViewsCount();
    }

    /**
     * Starts dragging the row at the given list position; y is the touch position in this view.
     */
    public boolean startDrag(int position, float y) {
        // Refuses a second drag while one is running. It also refuses any drag without a
        // DropListener, since the drop would have nowhere to go.
        if (mDragging || !mDragEnabled || mDropListener == null || !isDataPosition(position)) {
            return false;
        }
        // Only a visible, laid-out row can be dragged, because the bitmap is taken from that row's
        // view.
        View item = getChildAt(position - getFirstVisiblePosition());
        if (item == null || item.getWidth() <= 0 || item.getHeight() <= 0) {
            return false;
        }
        Bitmap bitmap = mFloatViewManager != null ? mFloatViewManager.onCreateFloatView(position) : null;
        // This fallback snapshot draws the row as it is, with no background fill behind it.
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
            item.draw(new Canvas(bitmap));
        }
        mFloatBitmap = bitmap;
        mSuperCancelled = false;
        mSrcPos = position;
        mSrcView = item;
        // For example a touch at y 250 on a row whose top is 200 gives an offset of 50, so the
        // bitmap's top stays 50 pixels above the finger.
        mTouchOffsetY = y - item.getTop();
        mFloatTop = item.getTop();
        // The real row is hidden, not removed, so a gap shows where it came from. dispatchDraw
        // keeps the hidden row correct when rows are recycled.
        item.setVisibility(INVISIBLE);
        mDragging = true;
        // Stops parent views, such as a scrolling container, from taking the gesture during the
        // drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        performHapticFeedback(android.view.HapticFeedbackConstants.LONG_PRESS);
        invalidate();
        return true;
    }

    /**
     * Called from both touch methods. Once a child takes the down, later events may reach
     * onInterceptTouchEvent without reaching onTouchEvent; otherwise they come straight to
     * onTouchEvent.
     */
    private void cancelLongPress2() {
        if (mLongPressPending) {
            removeCallbacks(mLongPressRunnable);
            mLongPressPending = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mDragging) {
            // During a drag every event is intercepted, so the children receive a cancel and the
            // rest of the gesture goes to onTouchEvent.
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownPos = pointToPosition((int) mDownX, (int) mDownY);
                // A long press is scheduled only on a data row with a DropListener set, since
                // startDrag would reject anything else.
                if (mFloatViewManager == null && mDragEnabled && mDropListener != null && isDataPosition(mDownPos)) {
                    mLongPressPending = true;
                    postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    cancelLongPress2();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                cancelLongPress2();
                break;
            default:
                break;
        }
        // The list's own intercept logic still runs, so scrolling works as usual before a drag
        // starts.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Before a drag starts, the list handles touches as usual and only the long-press timer is
        // kept up to date here.
        if (!mDragging) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_MOVE
                    && (Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop)) {
                cancelLongPress2();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                cancelLongPress2();
            }
            return super.onTouchEvent(ev);
        }
        if (!mSuperCancelled) {
            // the list's own tap/scroll/long-press tracking ends where the drag begins
            mSuperCancelled = true;
            // The cancel is sent on a copy, so the real event stays unchanged for the drag
            // handling below. recycle returns the copy to the event pool.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // For example a finger at y 400 with a touch offset of 50 puts the bitmap's top at
                // 350.
                mFloatTop = ev.getY() - mTouchOffsetY;
                // 拖到边缘时滚动列表
                int edge = getHeight() / 8;
                // The edge band is one eighth of the height, and each move inside it scrolls by
                // half the band. For example a height of 800 gives a 100-pixel band and 50-pixel
                // scroll steps.
                if (ev.getY() < edge) {
                    smoothScrollBy(-edge / 2, 0);
                } else if (ev.getY() > getHeight() - edge) {
                    smoothScrollBy(edge / 2, 0);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                finishDrag(ev.getY(), true);
                break;
            case MotionEvent.ACTION_CANCEL:
                finishDrag(ev.getY(), false);
                break;
            default:
                break;
        }
        // Returning true keeps the rest of the gesture coming to this method.
        return true;
    }

    /**
     * Finds the drop row for a Y using the row under the list's horizontal center. When no row is
     * there and y is above the first child, it picks the first data row. Otherwise it picks the
     * first child whose bottom is below y, or the last data row. The result is clamped so headers
     * and footers can never be targets. For example with 1 header and 10 data rows, y above every
     * row gives 1 and y below every row gives 10.
     */
    private int targetPosition(float y) {
        int first = getHeaderViewsCount();
        int last = getCount() - getFooterViewsCount() - 1;
        int pos = pointToPosition(getWidth() / 2, (int) y);
        if (pos == INVALID_POSITION) {
            pos = y < 0 || (getChildCount() > 0 && y < getChildAt(0).getTop()) ? first : last;
            if (pos == last) {
                for (int i = 0; i < getChildCount(); i++) {
                    if (y < getChildAt(i).getBottom()) {
                        pos = getFirstVisiblePosition() + i;
                        break;
                    }
                }
            }
        }
        return Math.max(first, Math.min(last, pos));
    }

    /**
     * The source row is restored and the drag state reset before the listener runs, so the
     * listener can change the data and refresh the adapter while the list no longer counts as
     * dragging. Positions given to the listener exclude headers: with 1 header, dragging list row
     * 3 onto row 6 reports drop(2, 5). A cancel resets the same way but reports nothing.
     */
    private void finishDrag(float y, boolean drop) {
        int to = targetPosition(y);
        int from = mSrcPos;
        if (mSrcView != null) {
            mSrcView.setVisibility(VISIBLE);
        }
        mSrcView = null;
        mDragging = false;
        mSrcPos = INVALID_POSITION;
        // recycle frees the bitmap's pixels, and dispatchDraw checks isRecycled before drawing it.
        if (mFloatBitmap != null) {
            mFloatBitmap.recycle();
            mFloatBitmap = null;
        }
        invalidate();
        if (drop && mDropListener != null && from != INVALID_POSITION) {
            mDropListener.drop(from - getHeaderViewsCount(), to - getHeaderViewsCount());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Rows are recycled as the list scrolls. Each frame therefore finds the child now showing
        // the source position, hides it, shows the previous source view again, and keeps every
        // other child visible.
        if (mDragging) {
            int firstVisible = getFirstVisiblePosition();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                boolean src = firstVisible + i == mSrcPos;
                if (src && mSrcView != child) {
                    if (mSrcView != null) {
                        mSrcView.setVisibility(VISIBLE);
                    }
                    mSrcView = child;
                }
                child.setVisibility(src ? INVISIBLE : VISIBLE);
            }
        }
        super.dispatchDraw(canvas);
        if (mDragging && mFloatBitmap != null && !mFloatBitmap.isRecycled()) {
            // Drawn after the children so the floating row appears on top, at x 0.
            canvas.drawBitmap(mFloatBitmap, 0, mFloatTop, mFloatPaint);
        }
    }
}
