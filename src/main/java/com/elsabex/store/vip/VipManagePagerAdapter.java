/*
 * Supplies the two pages of the member screen: the fragments passed to the constructor, at
 * positions 0 and 1, with tab titles taken from titleNames at the same index. getCount follows the
 * fragment array, so titleNames needs an entry for every fragment.
 */
package com.elsabex.store.vip;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.normelin.royal_home.R;
import com.elsabex.pageslide.MBaseIndicatorViewContainer;
import com.elsabex.pageslide.PageSlideTitleView;

public class VipManagePagerAdapter extends MBaseIndicatorViewContainer.IndicatorFragmentPagerAdapter {
    private String[] titleNames = new String[]{"会员", "分类"};
    private LayoutInflater inflater;
    /**
     * Records the last tab view built for each position. SparseArray.append replaces any earlier
     * entry for the same key.
     */
    private SparseArray<PageSlideTitleView> titleViews;
    private SparseArray<Fragment> fragments;

    public VipManagePagerAdapter(FragmentManager fragmentManager, Context context,
                                 Fragment fragment01, Fragment fragment02) {
        super(fragmentManager);

        inflater = LayoutInflater.from(context);
        titleViews = new SparseArray<PageSlideTitleView>();

        generateFragment(fragment01, fragment02);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public View getViewForTab(int position, View tabView, ViewGroup container) {
        // A recycled tab view is reused as it is, and only a missing one is inflated. In both
        // cases the title is set again for the given position.
        if (tabView == null) {
            tabView = inflater.inflate(R.layout.pageslidetitleview_layout, container, false);
        }

        PageSlideTitleView titleView = (PageSlideTitleView) tabView;
        titleView.setTitleText(titleNames[position]);
        titleViews.append(position, titleView);

        return tabView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        return fragments.get(position);
    }

    /**
     * The first argument becomes page 0, "会员", and the second becomes page 1, "分类", so the
     * constructor's argument order decides which fragment appears under each title.
     */
    private void generateFragment(Fragment fragment01, Fragment fragment02) {
        this.fragments = new SparseArray<Fragment>();

        fragments.append(0, fragment01);
        fragments.append(1, fragment02);
    }
}
