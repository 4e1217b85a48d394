/*
 * Row layout that places the content at full width, the left menu just past the left edge and the
 * right menu just past the right edge. A menu is revealed by scrolling this layout: a negative
 * scrollX shows the left menu and a positive one shows the right. Horizontal drags past the touch
 * slop are intercepted and scroll the row within the menu widths. On release, an OverScroller
 * driven from computeScroll animates to open or closed. Opening notifies the recycler view; button
 * taps are reported through its listener with the adapter position, button index and side.
 */
package com.alrevex.widget.swipemenurecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.TextView;

import java.util.List;

/**
 * 条目布局：中间是内容，左右是菜单；横向拖动露出菜单，松手后超过一半则打开，否则收起
 */
class SwipeMenuLayout extends FrameLayout implements SwipeSwitch {

    /**
     * Length of the open and close animation in milliseconds.
     */
    private static final int DURATION = 200;

    private final SwipeMenuRecyclerView mRecyclerView;
    private final View mContentView;
    private final LinearLayout mLeftMenuView;
    private final LinearLayout mRightMenuView;
    private final OverScroller mScroller;
    private final int mTouchSlop;

    /**
     * Position of the finger at ACTION_DOWN, used with mDownY to tell a horizontal drag from a
     * vertical one.
     */
    private float mDownX;
    private float mDownY;
    /**
     * Last x already applied to the scroll, carrying the fractional part between moves.
     */
    private float mLastX;
    private boolean mDragging;

    SwipeMenuLayout(Context context, SwipeMenuRecyclerView recyclerView, View contentView,
                    SwipeMenu leftMenu, SwipeMenu rightMenu) {
        super(context);
        mRecyclerView = recyclerView;
        mScroller = new OverScroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        ViewGroup.LayoutParams contentParams = contentView.getLayoutParams();
        // The row takes the content's height param so that wrapping does not change the row
        // height.
        int contentHeight = contentParams != null ? contentParams.height : LayoutParams.WRAP_CONTENT;
        // RecyclerView.LayoutParams are set because this view becomes the holder's itemView.
        setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, contentHeight));
        mContentView = contentView;
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, contentHeight));

        mLeftMenuView = createMenuView(leftMenu, SwipeMenuRecyclerView.LEFT_DIRECTION);
        mRightMenuView = createMenuView(rightMenu, SwipeMenuRecyclerView.RIGHT_DIRECTION);
        addView(mLeftMenuView);
        addView(mRightMenuView);
    }

    private LinearLayout createMenuView(SwipeMenu menu, final int direction) {
        LinearLayout menuView = new LinearLayout(getContext());
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            TextView itemView = new TextView(getContext());
            itemView.setGravity(Gravity.CENTER);
            itemView.setText(item.getText());
            itemView.setTextColor(item.getTextColor());
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            itemView.setBackground(item.getBackground());
            // The index is copied into a final local so the click listener reports which button
            // was tapped.
            final int menuPosition = i;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnSwipeMenuItemClickListener listener = mRecyclerView.getSwipeMenuItemClickListener();
                    // The position is looked up at click time so it stays correct after items
                    // move. NO_POSITION is ignored.
                    int adapterPosition = mRecyclerView.getChildAdapterPosition(SwipeMenuLayout.this);
                    if (listener != null && adapterPosition != RecyclerView.NO_POSITION) {
                        listener.onItemClick(SwipeMenuLayout.this, adapterPosition, menuPosition, direction);
                    }
                }
            });
            menuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(), item.getHeight()));
        }
        return menuView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The content is measured first. Its height becomes the exact height of both menus and of
        // this layout, and the menus get an unspecified width, so each is as wide as its buttons
        // together.
        measureChild(mContentView, widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = mContentView.getMeasuredWidth();
        }
        int height = mContentView.getMeasuredHeight();
        int menuHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        int menuWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mLeftMenuView.measure(menuWidthSpec, menuHeightSpec);
        mRightMenuView.measure(menuWidthSpec, menuHeightSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        mContentView.layout(0, 0, width, height);
        // The left menu spans negative x, so it shows only when scrollX is negative; the right
        // menu starts at the row's width.
        mLeftMenuView.layout(-mLeftMenuView.getMeasuredWidth(), 0, 0, height);
        mRightMenuView.layout(width, 0, width + mRightMenuView.getMeasuredWidth(), height);
    }

    private int getLeftMenuWidth() {
        // An empty menu counts as width 0, so clamp never lets that side open.
        return mLeftMenuView.getChildCount() == 0 ? 0 : mLeftMenuView.getMeasuredWidth();
    }

    private int getRightMenuWidth() {
        return mRightMenuView.getChildCount() == 0 ? 0 : mRightMenuView.getMeasuredWidth();
    }

    boolean isMenuOpen() {
        return getScrollX() != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch resets the gesture and stops any running animation, so the row stays
                // where the finger caught it.
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // A move is taken over when it is beyond the slop and more horizontal than
                // vertical. For example, with slop 8, dx 12 and dy 5, the drag starts and child
                // views stop receiving the gesture.
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    startDrag(ev);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // 菜单打开时点内容区域：收起菜单
                if (isMenuOpen() && ev.getX() < getWidth() - getScrollX() && ev.getX() > -getScrollX()) {
                    smoothCloseMenu();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void startDrag(MotionEvent ev) {
        mDragging = true;
        mLastX = ev.getX();
        // Keeps the RecyclerView from intercepting, for example to scroll vertically, for the rest
        // of this gesture.
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                // Returning true on down makes the following moves come to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    float dx = ev.getX() - mDownX;
                    if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                        startDrag(ev);
                    }
                    return true;
                }
                // Moving the finger left gives a positive delta, which raises scrollX toward the
                // right menu. Only the integer part is consumed: from 100 to 93.6, delta is 6 and
                // mLastX becomes 94, carrying the 0.4 over.
                int delta = (int) (mLastX - ev.getX());
                mLastX -= delta;
                scrollTo(clamp(getScrollX() + delta), 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    int scrollX = getScrollX();
                    // A menu opens if released past half its width. For a 200 px right menu, a
                    // release at 120 opens it and a release at 80 closes it.
                    if (scrollX > 0 && scrollX > getRightMenuWidth() / 2) {
                        smoothOpenRightMenu();
                    } else if (scrollX < 0 && -scrollX > getLeftMenuWidth() / 2) {
                        smoothOpenLeftMenu();
                    } else {
                        smoothCloseMenu();
                    }
                }
                return true;
            default:
                // Every event is consumed so the gesture stays with this row.
                return true;
        }
    }

    private int clamp(int scrollX) {
        // Keeps scrollX between minus the left width and the right width. With no left menu and a
        // 200 px right menu, the range is 0 to 200.
        return Math.max(-getLeftMenuWidth(), Math.min(getRightMenuWidth(), scrollX));
    }

    private void smoothScrollTo(int x) {
        // Animates from the current scroll to x over DURATION; computeScroll applies each frame.
        mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, DURATION);
        postInvalidateOnAnimation();
        if (x != 0) {
            // Any non-zero target is an opening, reported to the recycler view.
            mRecyclerView.onMenuOpened(this);
        }
    }

    @Override
    public void computeScroll() {
        // Applies the scroller's current position and asks for another frame until the animation
        // ends.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    void closeMenuImmediately() {
        // The animation is stopped first so that a later frame cannot scroll the row away from 0
        // again.
        mScroller.abortAnimation();
        scrollTo(0, 0);
    }

    @Override
    public void smoothOpenLeftMenu() {
        smoothScrollTo(-getLeftMenuWidth());
    }

    @Override
    public void smoothOpenRightMenu() {
        smoothScrollTo(getRightMenuWidth());
    }

    @Override
    public void smoothCloseLeftMenu() {
        if (getScrollX() < 0) {
            smoothScrollTo(0);
        }
    }

    @Override
    public void smoothCloseRightMenu() {
        if (getScrollX() > 0) {
            smoothScrollTo(0);
        }
    }

    @Override
    public void smoothCloseMenu() {
        smoothScrollTo(0);
    }

    @Override
    public void smoothCloseMenu(int direction) {
        // Any direction other than LEFT_DIRECTION closes the right menu.
        if (direction == SwipeMenuRecyclerView.LEFT_DIRECTION) {
            smoothCloseLeftMenu();
        } else {
            smoothCloseRightMenu();
        }
    }
}
