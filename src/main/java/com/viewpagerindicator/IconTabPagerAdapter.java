package com.viewpagerindicator;

/**
 * An IconPagerAdapter that also supplies an icon for the selected state of a tab.
 */
public interface IconTabPagerAdapter extends IconPagerAdapter {
    /**
     * Get the icon resource shown for the page at {@code index} when it is selected.
     */
    int getSelectedIconResId(int index);
}
