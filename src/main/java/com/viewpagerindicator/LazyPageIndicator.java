package com.viewpagerindicator;

import com.normelin.ui.widgets.LazyViewPager;

/**
 * A PageIndicator is responsible to show an visual indicator on the page currently being viewed.
 * 任意滑动自定义LazyViewPager带动页面指示器，
 * and listens to the events from a LazyViewPager.
 */
public interface LazyPageIndicator extends LazyViewPager.OnPageChangeListener {
    /**
     * Bind the indicator to a ViewPager.
     */
    void setViewPager(LazyViewPager view);

    /**
     * Bind the indicator to a ViewPager.
     */
    void setViewPager(LazyViewPager view, int initialPosition);

    /**
     * <p>Set the current page of both the ViewPager and indicator.</p>
     * <p>
     * <p>This <strong>must</strong> be used if you need to set the page before
     * the views are drawn on screen (e.g., default start page).</p>
     */
    void setCurrentItem(int item);

    /**
     * Set a page change listener which will receive forwarded events.
     */
    void setOnPageChangeListener(LazyViewPager.OnPageChangeListener listener);

    /**
     * Notify the indicator that the fragment list has changed.
     */
    void notifyDataSetChanged();
}
