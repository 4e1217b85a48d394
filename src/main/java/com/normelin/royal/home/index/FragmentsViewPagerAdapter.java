/*
 * Supplies a fixed list of fragments to a ViewPager: getItem returns the fragment at the page
 * index and getCount returns the list size.
 */
package com.normelin.royal.home.index;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 店铺首页各标签页(IndexBaseFragment)的分页
 */
public class FragmentsViewPagerAdapter extends FragmentPagerAdapter {

    private List<? extends Fragment> fragmentList;

    public FragmentsViewPagerAdapter(FragmentManager fm, List<? extends Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so the pager never asks getItem for a position.
        return fragmentList == null ? 0 : fragmentList.size();
    }
}
