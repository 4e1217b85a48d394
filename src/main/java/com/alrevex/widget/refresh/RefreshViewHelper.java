/*
 * Reports whether a content view is scrolled to its top, which RefreshView requires before a pull
 * can open the header. isTop dispatches on the view's type. A null view counts as at the top, and
 * any type not listed counts as not, so pulling never starts over it.
 */
package com.alrevex.widget.refresh;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.elsabex.view.stick.HeaderViewPager;

public class RefreshViewHelper {
     protected static boolean isTop(View v) {
        if (v == null) {
            return true;
        }
        if (v instanceof AdapterView) {
            return isAdapterViewTop((AdapterView) v);
        } else if (v instanceof ScrollView) {
            return isScrollViewTop((ScrollView) v);
        } else if (v instanceof RecyclerView) {
            return isRecyclerViewTop((RecyclerView) v);
        } else if (v instanceof WebView) {
            return isWebViewTop((WebView) v);
        } else if (v instanceof HeaderViewPager) {
            return isHeaderViewpagerTop((HeaderViewPager) v);
        }
        //其他类型的，不处理，默认不可下拉；
        return false;
    }

    private static boolean isAdapterViewTop(AdapterView view) {
        if (view != null) {
            int firstVisiblePosition = view.getFirstVisiblePosition();
            View child = view.getChildAt(0);
            // An empty adapter view counts as top; otherwise the first visible item must be
            // position 0 with its top exactly at 0, so a partly scrolled first row reads as not at
            // top.
            return (child == null) || (firstVisiblePosition == 0 && child.getTop() == 0);
        }
        return false;
    }

    private static boolean isScrollViewTop(ScrollView view) {
        // Any scroll offset above 0 blocks the pull.
        return view != null && view.getScrollY() <= 0;
    }

    private static boolean isWebViewTop(WebView view) {
        return view != null && view.getScrollY() <= 0;
    }

    private static boolean isHeaderViewpagerTop(HeaderViewPager pager) {
        // The decision is left entirely to the pager's canPtr.
        return pager != null && pager.canPtr();
    }

    private static boolean isRecyclerViewTop(RecyclerView parent) {
        if (parent != null) {
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            // Only LinearLayoutManager and its subclasses are checked; any other layout manager,
            // or none, returns false.
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                View child = parent.getChildAt(0);
                return (child == null) || (firstVisibleItemPosition == 0 && child.getTop() == 0);
            }
        }
        return false;
    }
}
