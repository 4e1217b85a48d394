/*
 * Turns touches on a row's drag handle into DragSortListView.startDrag calls and renders the
 * floating row image. onTouch records the down point and, in mHitPos, the row whose handle was
 * hit. mHitPos stays set only until a drag starts, the finger moves past the touch slop, or the
 * gesture ends. That one field ties the down, move, lift and delayed long-press paths together.
 * onTouch returns false on every path, so the list still receives each event and runs the drag
 * itself once startDrag succeeds.
 */
package com.elsabex.view.DragSortListView;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Starts drags of a DragSortListView from the drag handle inside a row. Set it as both the list's
 * FloatViewManager and its OnTouchListener.
 * Drag init modes: ON_DOWN starts on touching the handle, ON_DRAG once the finger moves from the
 * handle, ON_LONG_PRESS after holding the handle.
 */
public class DragSortController implements View.OnTouchListener, DragSortListView.FloatViewManager {

    public static final int ON_DOWN = 0;
    public static final int ON_DRAG = 1;
    public static final int ON_LONG_PRESS = 2;

    public static final int CLICK_REMOVE = 0;
    public static final int FLING_REMOVE = 1;

    private final DragSortListView mDslv;
    private final int mTouchSlop;
    private int mDragHandleId = View.NO_ID;
    private int mDragInitMode = ON_DOWN;
    private boolean mSortEnabled = true;
    private boolean mRemoveEnabled = false;
    private int mRemoveMode = FLING_REMOVE;
    private int mFloatBgColor = Color.WHITE;

    /**
     * Row whose handle the last down hit. It returns to INVALID_POSITION once that gesture has
     * started a drag, moved past the slop, or ended.
     */
    private int mHitPos = DragSortListView.INVALID_POSITION;
    private float mDownX;
    private float mDownY;

    /**
     * Runs after the long-press timeout. It starts a drag only if no move past the slop and no
     * lift has cleared mHitPos in the meantime, and it uses the down Y as the touch point.
     */
    private final Runnable mLongPressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mHitPos != DragSortListView.INVALID_POSITION) {
                mDslv.startDrag(mHitPos, mDownY);
                mHitPos = DragSortListView.INVALID_POSITION;
            }
        }
    };

    public DragSortController(DragSortListView dslv) {
        this.mDslv = dslv;
        // Scaled touch slop: the distance in pixels a finger may move before the gesture counts as
        // a move.
        this.mTouchSlop = ViewConfiguration.get(dslv.getContext()).getScaledTouchSlop();
    }

    public void setDragHandleId(int id) {
        this.mDragHandleId = id;
    }

    public void setDragInitMode(int mode) {
        this.mDragInitMode = mode;
    }

    public int getDragInitMode() {
        return mDragInitMode;
    }

    public void setSortEnabled(boolean enabled) {
        this.mSortEnabled = enabled;
    }

    public boolean isSortEnabled() {
        return mSortEnabled;
    }

    /**
     * The list has no remove listener, so rows are only ever moved; the flag is kept for callers.
     */
    public void setRemoveEnabled(boolean enabled) {
        this.mRemoveEnabled = enabled;
    }

    public boolean isRemoveEnabled() {
        return mRemoveEnabled;
    }

    public void setRemoveMode(int mode) {
        this.mRemoveMode = mode;
    }

    public int getRemoveMode() {
        return mRemoveMode;
    }

    public void setBackgroundColor(int color) {
        this.mFloatBgColor = color;
    }

    /**
     * List position of the row whose drag handle is under (x, y), or INVALID_POSITION.
     */
    public int dragHandleHitPosition(float x, float y) {
        // pointToPosition works in list coordinates and returns INVALID_POSITION for a point
        // outside every row.
        int position = mDslv.pointToPosition((int) x, (int) y);
        if (position == DragSortListView.INVALID_POSITION) {
            return position;
        }
        // The child index is the list position minus the first visible position; for example
        // position 12 with first visible 10 is child 2.
        View item = mDslv.getChildAt(position - mDslv.getFirstVisiblePosition());
        if (item == null) {
            return DragSortListView.INVALID_POSITION;
        }
        // Without a handle id, the whole row acts as the handle.
        if (mDragHandleId == View.NO_ID) {
            return position;
        }
        View handle = item.findViewById(mDragHandleId);
        // A handle that is invisible or gone cannot start a drag.
        if (handle == null || handle.getVisibility() != View.VISIBLE) {
            return DragSortListView.INVALID_POSITION;
        }
        // getHitRect is relative to the handle's parent, so the rect is shifted by each ancestor's
        // left and top up to the row, then by the row's own offset. This gives list coordinates to
        // compare with the touch. For example a handle at (300,10) inside a container at (20,5) in
        // a row whose top is 200 becomes (320,215).
        Rect rect = new Rect();
        handle.getHitRect(rect);
        View parent = (View) handle.getParent();
        while (parent != null && parent != item) {
            rect.offset(parent.getLeft(), parent.getTop());
            parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
        }
        rect.offset(item.getLeft(), item.getTop());
        return rect.contains((int) x, (int) y) ? position : DragSortListView.INVALID_POSITION;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // While sorting or dragging is off, the method returns before recording anything for this
        // event.
        if (!mSortEnabled || !mDslv.isDragEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // Recomputed on every down, which drops any hit left from an earlier gesture.
                mHitPos = dragHandleHitPosition(mDownX, mDownY);
                if (mHitPos != DragSortListView.INVALID_POSITION) {
                    if (mDragInitMode == ON_DOWN) {
                        mDslv.startDrag(mHitPos, mDownY);
                        // Cleared so that the move path and the long-press runnable cannot start a
                        // second drag for this gesture.
                        mHitPos = DragSortListView.INVALID_POSITION;
                    } else if (mDragInitMode == ON_LONG_PRESS) {
                        // Posted on the list view so that the move and lift paths can remove it
                        // from the same view.
                        mDslv.postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The slop is tested on each axis separately; for example with slop 8, a 10-pixel
                // horizontal move and no vertical move still counts.
                if (mHitPos != DragSortListView.INVALID_POSITION
                        && (Math.abs(ev.getY() - mDownY) > mTouchSlop || Math.abs(ev.getX() - mDownX) > mTouchSlop)) {
                    if (mDragInitMode == ON_DRAG) {
                        // The drag starts from the down Y, not the current Y, so the floating
                        // row's offset from the finger is measured at the moment of touch.
                        mDslv.startDrag(mHitPos, mDownY);
                    } else {
                        // In ON_LONG_PRESS mode this cancels the pending long press, because the
                        // finger moved before the timeout.
                        mDslv.removeCallbacks(mLongPressRunnable);
                    }
                    mHitPos = DragSortListView.INVALID_POSITION;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Removing the callback on lift keeps a short tap from becoming a drag once the
                // timeout passes.
                mDslv.removeCallbacks(mLongPressRunnable);
                mHitPos = DragSortListView.INVALID_POSITION;
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Draws the visible row into a bitmap of its own size over the background color, so
     * transparent parts of the row are not see-through while it floats. It returns null for a row
     * that is off screen or not laid out, and startDrag then draws its own copy.
     */
    @Override
    public Bitmap onCreateFloatView(int position) {
        View item = mDslv.getChildAt(position - mDslv.getFirstVisiblePosition());
        if (item == null || item.getWidth() <= 0 || item.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(mFloatBgColor);
        item.draw(canvas);
        return bitmap;
    }
}
