/*
 * An ExpandableListView that draws a pinned group header over its rows. The header view is never
 * added as a child: this class measures it, places it at the top, draws it after the rows and
 * handles its touches itself. After each scroll and layout, the group of the first visible row
 * goes to the adapter's ITreeViewHeaderUpdater. The updater returns a state and fills the header,
 * and a partly shown state shifts the header up with the first row. Taps on group rows and on the
 * header share one toggle path.
 */
package com.elsabex.view.treeview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 分组列表，滚动时当前分组的头部悬浮在顶部（下一分组到来时被顶出）。
 * 点击悬浮头或分组展开/收起该分组；悬浮头的内容与显示状态由实现 ITreeViewHeaderUpdater 的适配器决定。
 */
public class TreeView extends ExpandableListView implements AbsListView.OnScrollListener,
        ExpandableListView.OnGroupClickListener {

    private ITreeViewHeaderUpdater mUpdater;
    private View mHeaderView;
    private boolean mHeaderVisible;
    private int mHeaderWidth;
    private int mHeaderHeight;
    private boolean mActionDownHappened = false;

    public TreeView(Context context) {
        this(context, null);
    }

    public TreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A list keeps a single scroll listener, so setting another one replaces this one, and the
        // header then only updates on layout.
        setOnScrollListener(this);
        setOnGroupClickListener(this);
    }

    public void setHeaderView(View view) {
        mHeaderView = view;
        if (view != null) {
            // Layout params are needed by measureChild in onMeasure: full width and wrap height.
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // Any other adapter leaves mUpdater null, and updateHeaderView then keeps the header
        // hidden.
        mUpdater = adapter instanceof ITreeViewHeaderUpdater ? (ITreeViewHeaderUpdater) adapter : null;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        toggleGroup(groupPosition);
        // Returning true stops the list's own expand or collapse, so the toggle happens once,
        // here.
        return true;
    }

    private void toggleGroup(int groupPosition) {
        if (isGroupExpanded(groupPosition)) {
            collapseGroup(groupPosition);
        } else {
            expandGroup(groupPosition);
        }
        if (mUpdater != null) {
            // Clicks are reported with child position -1, for both group rows and the pinned
            // header.
            mUpdater.onHeaderClick(groupPosition, -1);
        }
    }

    private void headerViewClick() {
        long packed = getExpandableListPosition(getFirstVisiblePosition());
        int groupPosition = getPackedPositionGroup(packed);
        // A packed position of the null type yields group -1, so nothing is toggled.
        if (groupPosition < 0) {
            return;
        }
        toggleGroup(groupPosition);
        // setSelectedGroup then scrolls the list so that this group's row is at the top.
        setSelectedGroup(groupPosition);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mHeaderVisible && mHeaderView != null) {
            // The header's top can be negative while it is being pushed up, so the hit box follows
            // its current layout position.
            boolean inHeader = ev.getX() <= mHeaderWidth && ev.getY() >= mHeaderView.getTop()
                    && ev.getY() <= mHeaderView.getBottom();
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (inHeader) {
                        mActionDownHappened = true;
                        // Consuming the down keeps the list from starting a press or scroll on the
                        // row beneath the header.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mActionDownHappened) {
                        mActionDownHappened = false;
                        if (inHeader) {
                            // The toggle fires only if the finger is released inside the header; a
                            // release elsewhere is still consumed.
                            headerViewClick();
                        }
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mActionDownHappened) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mActionDownHappened = false;
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderWidth = mHeaderView.getMeasuredWidth();
            mHeaderHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
            long packed = getExpandableListPosition(getFirstVisiblePosition());
            // The first visible row is read again after every layout, so expanding or collapsing
            // groups also refreshes the header.
            updateHeaderView(getPackedPositionGroup(packed), getPackedPositionChild(packed));
        }
    }

    private void updateHeaderView(int groupPosition, int childPosition) {
        if (mHeaderView == null || mUpdater == null || getExpandableListAdapter() == null
                || getExpandableListAdapter().getGroupCount() == 0 || groupPosition < 0) {
            mHeaderVisible = false;
            return;
        }
        int state = mUpdater.getHeaderState(groupPosition, childPosition);
        switch (state) {
            case ITreeViewHeaderUpdater.STATE_GONE:
                mHeaderVisible = false;
                break;
            case ITreeViewHeaderUpdater.STATE_VISIBLE_ALL:
                mUpdater.updateHeader(mHeaderView, groupPosition, childPosition, state);
                // The header is laid out again only when its position differs, which avoids a
                // layout on each scroll frame.
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
                }
                mHeaderVisible = true;
                break;
            case ITreeViewHeaderUpdater.STATE_VISIBLE_PART:
                View firstView = getChildAt(0);
                if (firstView == null) {
                    mHeaderVisible = false;
                    break;
                }
                int bottom = firstView.getBottom();
                // Example: a 60px header with the first visible row's bottom at 40 gives top -20,
                // so the header's bottom lines up with that row's bottom and slides off as that
                // row leaves.
                int top = bottom < mHeaderHeight ? bottom - mHeaderHeight : 0;
                mUpdater.updateHeader(mHeaderView, groupPosition, childPosition, state);
                if (mHeaderView.getTop() != top) {
                    mHeaderView.layout(0, top, mHeaderWidth, mHeaderHeight + top);
                }
                mHeaderVisible = true;
                break;
            default:
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderVisible && mHeaderView != null) {
            // Drawing after the rows puts the header on top of them.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        long packed = getExpandableListPosition(firstVisibleItem);
        updateHeaderView(getPackedPositionGroup(packed), getPackedPositionChild(packed));
        invalidate();
    }
}
