/*
 * Keeps a tab indicator and a ViewPager in step through listeners set in the constructor. A tab
 * click reaches the pager through the indicator's select listener, pager scrolling moves the bar,
 * and a settled page sets the indicator's selection. setAdapter gives both sides their content
 * from one IndicatorFragmentPagerAdapter, which supplies the tab views, the fragments and the
 * count.
 */
package com.elsabex.pageslide;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Binds an MBaseIndicatorView to a ViewPager: tabs and pages come from one adapter, a tab click
 * turns the pager and turning the pager moves the indicator.
 */
public class MBaseIndicatorViewContainer {

    /**
     * Tabs and fragment pages by position.
     */
    public static abstract class IndicatorFragmentPagerAdapter {
        /**
         * Wraps an internal FragmentPagerAdapter whose getItem and getCount call back into this
         * class, so subclasses implement only the abstract methods.
         */
        private final FragmentPagerAdapter pagerAdapter;

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    return getFragmentForPage(position);
                }

                @Override
                public int getCount() {
                    return IndicatorFragmentPagerAdapter.this.getCount();
                }
            };
        }

        public abstract int getCount();

        public abstract View getViewForTab(int position, View tabView, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);

        public FragmentPagerAdapter getPagerAdapter() {
            return pagerAdapter;
        }

        /**
         * Refreshes the pager pages only; the tabs are rebuilt when setAdapter is called again.
         */
        public void notifyDataSetChanged() {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    private final MBaseIndicatorView indicatorView;
    private final ViewPager viewPager;
    private IndicatorFragmentPagerAdapter adapter;

    public MBaseIndicatorViewContainer(MBaseIndicatorView indicatorView, ViewPager viewPager) {
        this.indicatorView = indicatorView;
        this.viewPager = viewPager;
        indicatorView.setOnItemSelectListener(new MBaseIndicatorView.OnItemSelectListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                // The check avoids a second setCurrentItem when the pager already shows the page,
                // as happens when onPageSelected drove the selection.
                if (MBaseIndicatorViewContainer.this.viewPager.getCurrentItem() != select) {
                    MBaseIndicatorViewContainer.this.viewPager.setCurrentItem(select, true);
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                MBaseIndicatorViewContainer.this.indicatorView.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // The indicator ignores this if the tab is already selected, so a tab click that
                // turned the pager does not notify again.
                MBaseIndicatorViewContainer.this.indicatorView.setCurrentItem(position);
            }
        });
    }

    public void setAdapter(final IndicatorFragmentPagerAdapter adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter.getPagerAdapter());
        // Tabs are built after the pager gets its adapter, then the selection is copied from the
        // pager so both start on the same page.
        indicatorView.setTabs(adapter.getCount(), new MBaseIndicatorView.TabViewFactory() {
            @Override
            public View getViewForTab(int position, View tabView, ViewGroup container) {
                return adapter.getViewForTab(position, tabView, container);
            }
        });
        indicatorView.setCurrentItem(viewPager.getCurrentItem());
    }

    public IndicatorFragmentPagerAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item, true);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }
}
