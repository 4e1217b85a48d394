package com.elsabex.pageslide;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pager adapter over a fixed list of fragment pages; the owner supplies getItem, getCount and,
 * where tabs show titles, getPageTitle.
 */
public abstract class FragmentListPageAdapter extends FragmentPagerAdapter {

	public FragmentListPageAdapter(FragmentManager fm) {
		super(fm);
	}
}
