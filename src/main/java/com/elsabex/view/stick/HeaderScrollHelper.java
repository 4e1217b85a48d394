/*
 * Holds the scrollable view supplied by the current ScrollableContainer and answers two questions
 * for the header-scrolling layout: whether that view is at its top, and how to keep a fling going
 * inside it. isTop picks a test by view type, and smoothScrollBy forwards velocity through each
 * type's own fling call. With no container or no view, the content counts as being at the top and
 * flings are dropped.
 */
package com.elsabex.view.stick;

import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;

/**
 * HeaderViewPager 的滚动辅助：判断当前可滚动的内容是否到顶，把 fling 速度交给内容继续滚动
 */
public class HeaderScrollHelper {

    private ScrollableContainer mCurrentScrollableContainer;

    /** 提供当前可滚动的 View（ListView、ScrollView、RecyclerView、WebView） */
    public interface ScrollableContainer {
        View getScrollableView();

        /** 吸顶部分的高度 */
        default int getStickyHeight() {
            return 0;
        }
    }

    public void setCurrentScrollableContainer(ScrollableContainer scrollableContainer) {
        this.mCurrentScrollableContainer = scrollableContainer;
    }

    public View getScrollableView() {
        if (mCurrentScrollableContainer == null) {
            return null;
        }
        return mCurrentScrollableContainer.getScrollableView();
    }

    /** 内容是否已经滚动到顶部（没有内容时也算顶部） */
    public boolean isTop() {
        View scrollableView = getScrollableView();
        if (scrollableView == null) {
            return true;
        }
        if (scrollableView instanceof AdapterView) {
            return isAdapterViewTop((AdapterView<?>) scrollableView);
        }
        if (scrollableView instanceof ScrollView) {
            return scrollableView.getScrollY() <= 0;
        }
        if (scrollableView instanceof RecyclerView) {
            return isRecyclerViewTop((RecyclerView) scrollableView);
        }
        if (scrollableView instanceof WebView) {
            return scrollableView.getScrollY() <= 0;
        }
        // Any other view is at the top when it cannot scroll further up.
        return !scrollableView.canScrollVertically(-1);
    }

    private boolean isAdapterViewTop(AdapterView<?> adapterView) {
        if (adapterView == null) {
            return true;
        }
        int firstVisiblePosition = adapterView.getFirstVisiblePosition();
        View childAt = adapterView.getChildAt(0);
        // An empty list counts as top; otherwise the first adapter item must be the first visible
        // one, and its child must not sit above the top padding.
        return childAt == null || (firstVisiblePosition == 0 && childAt.getTop() >= adapterView.getPaddingTop());
    }

    private boolean isRecyclerViewTop(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager is a LinearLayoutManager, so grids take this branch too.
        if (layoutManager instanceof LinearLayoutManager) {
            int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            View childAt = recyclerView.getChildAt(0);
            return childAt == null || (firstVisibleItemPosition == 0 && childAt.getTop() >= recyclerView.getPaddingTop());
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] first = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
            View childAt = recyclerView.getChildAt(0);
            // Only the first span's first visible position is checked.
            return childAt == null || (first.length > 0 && first[0] == 0 && childAt.getTop() >= recyclerView.getPaddingTop());
        }
        // Layout managers without a specific test fall back to whether the list can still scroll
        // up.
        return !recyclerView.canScrollVertically(-1);
    }

    /** 头部已收起后，把剩余的 fling 速度交给内容 */
    public void smoothScrollBy(int velocityY, int distance, int duration) {
        // Positive velocity moves the content toward its end, matching the upward flings handed
        // over by the header layout. Views of other types ignore the call.
        View scrollableView = getScrollableView();
        if (scrollableView instanceof AbsListView) {
            AbsListView absListView = (AbsListView) scrollableView;
            // AbsListView.fling exists only from API 21; older versions instead scroll the
            // remaining distance over the remaining time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                absListView.fling(velocityY);
            } else {
                absListView.smoothScrollBy(distance, duration);
            }
        } else if (scrollableView instanceof ScrollView) {
            ((ScrollView) scrollableView).fling(velocityY);
        } else if (scrollableView instanceof RecyclerView) {
            ((RecyclerView) scrollableView).fling(0, velocityY);
        } else if (scrollableView instanceof WebView) {
            ((WebView) scrollableView).flingScroll(0, velocityY);
        }
    }
}
