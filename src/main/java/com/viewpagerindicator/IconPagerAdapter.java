package com.viewpagerindicator;

/**
 * A pager adapter that supplies an icon for each page (used by the tab indicators).
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);

    // From PagerAdapter
    int getCount();
}
