package com.alrevex.widget.lzy;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * HeaderViewPager 用：判断当前可滚动的子 View 是否滚到顶部，以及把剩余的惯性速度交给它
 */
public class HeaderScrollHelper {

    private ScrollableContainer mCurrentScrollableContainer;

    /**
     * 提供当前可滚动的 View（ListView、RecyclerView、ScrollView、WebView）
     */
    public interface ScrollableContainer {

        View getScrollableView();

        /**
         * 吸顶部分的高度
         */
        int getStickyHeight();
    }

    public void setCurrentScrollableContainer(ScrollableContainer scrollableContainer) {
        this.mCurrentScrollableContainer = scrollableContainer;
    }

    private View getScrollableView() {
        return mCurrentScrollableContainer == null ? null : mCurrentScrollableContainer.getScrollableView();
    }

    /**
     * 可滚动的 View 是否在顶部（没有可滚动的 View 时为 true）
     */
    public boolean isTop() {
        View scrollableView = getScrollableView();
        if (scrollableView == null) {
            return true;
        }
        if (scrollableView instanceof AbsListView) {
            AbsListView listView = (AbsListView) scrollableView;
            if (listView.getChildCount() == 0) {
                return true;
            }
            return listView.getFirstVisiblePosition() == 0
                    && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
        }
        if (scrollableView instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) scrollableView;
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                int first = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                View child = recyclerView.getChildAt(0);
                return child == null || (first == 0 && child.getTop() >= recyclerView.getPaddingTop());
            }
            return !recyclerView.canScrollVertically(-1);
        }
        return !scrollableView.canScrollVertically(-1);
    }

    /**
     * 把速度传给可滚动的 View，让它继续滚动
     */
    @SuppressLint("NewApi")
    public void smoothScrollBy(int velocityY, int distance, int duration) {
        View scrollableView = getScrollableView();
        if (scrollableView instanceof AbsListView) {
            ((AbsListView) scrollableView).fling(velocityY);
        } else if (scrollableView instanceof ScrollView) {
            ((ScrollView) scrollableView).fling(velocityY);
        } else if (scrollableView instanceof RecyclerView) {
            ((RecyclerView) scrollableView).fling(0, velocityY);
        } else if (scrollableView instanceof WebView) {
            ((WebView) scrollableView).flingScroll(0, velocityY);
        }
    }
}
