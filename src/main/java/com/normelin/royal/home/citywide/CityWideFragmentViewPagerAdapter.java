/*
 * Pages a caller-supplied list of fragments, with optional tab titles matched by index. The
 * two-argument constructor passes null titles, so every page then falls back to the default title.
 */
package com.normelin.royal.home.citywide;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 同城页的 Fragment 分页, 可带标题
 */
public class CityWideFragmentViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentList;
    /**
     * May be null or shorter than the fragment list; getPageTitle handles both cases.
     */
    private String[] mTitles;

    public CityWideFragmentViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        this(fm, fragmentList, null);
    }

    public CityWideFragmentViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, String[] titles) {
        super(fm);
        this.mFragmentList = fragmentList;
        this.mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list gives zero pages.
        return mFragmentList == null ? 0 : mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are matched by index: with 3 fragments and titles {"A","B"}, page 2 gets the
        // superclass default, which for PagerAdapter is null.
        if (mTitles != null && position < mTitles.length) {
            return mTitles[position];
        }
        return super.getPageTitle(position);
    }
}
