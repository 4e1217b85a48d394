/*
 * Keeps the swipe-menu creator and item-click listener for swipeable rows, which read them back
 * through the package-private getters, and remembers the row whose menu was reported open last.
 * When rows report through onMenuOpened, the previously opened row is closed first, so at most one
 * menu stays open. A press that lands outside the open row is swallowed while that menu closes.
 */
package com.alrevex.widget.swipemenurecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 条目可侧滑出菜单的 RecyclerView（Adapter 需继承 SwipeMenuAdapter）。
 * 按下其它条目时收起已打开的菜单。
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    /**
     * 左侧菜单
     */
    public static final int LEFT_DIRECTION = 1;
    /**
     * 右侧菜单
     */
    public static final int RIGHT_DIRECTION = -1;

    private SwipeMenuCreator mSwipeMenuCreator;
    private OnSwipeMenuItemClickListener mSwipeMenuItemClickListener;
    /**
     * The last row passed to onMenuOpened. It is kept after its menu closes, so each use checks
     * isMenuOpen before acting on it.
     */
    private SwipeMenuLayout mOpenedLayout;

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator swipeMenuCreator) {
        mSwipeMenuCreator = swipeMenuCreator;
    }

    public void setSwipeMenuItemClickListener(OnSwipeMenuItemClickListener swipeMenuItemClickListener) {
        mSwipeMenuItemClickListener = swipeMenuItemClickListener;
    }

    SwipeMenuCreator getSwipeMenuCreator() {
        return mSwipeMenuCreator;
    }

    OnSwipeMenuItemClickListener getSwipeMenuItemClickListener() {
        return mSwipeMenuItemClickListener;
    }

    void onMenuOpened(SwipeMenuLayout layout) {
        // The same row reopening is skipped, so a row never closes its own menu.
        if (mOpenedLayout != null && mOpenedLayout != layout && mOpenedLayout.isMenuOpen()) {
            mOpenedLayout.smoothCloseMenu();
        }
        mOpenedLayout = layout;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && mOpenedLayout != null && mOpenedLayout.isMenuOpen()) {
            // findChildViewUnder returns a direct child, or null over empty space. Null also
            // differs from the open row, so a press between or below rows closes the menu too.
            View touched = findChildViewUnder(e.getX(), e.getY());
            if (touched != mOpenedLayout) {
                // 按在别的条目上：收起打开的菜单，本次触摸不再传给条目
                mOpenedLayout.smoothCloseMenu();
                // Intercepting on ACTION_DOWN keeps the whole gesture from reaching any row. The
                // press that closes the menu therefore cannot also click or swipe an item.
                return true;
            }
        }
        return super.onInterceptTouchEvent(e);
    }
}
