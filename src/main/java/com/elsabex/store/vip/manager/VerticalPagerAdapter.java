package com.elsabex.store.vip.manager;

import android.support.v4.view.PagerAdapter;

/**
 * 上下翻页的 {@link VerticalViewPager} 所用的适配器
 */
public abstract class VerticalPagerAdapter extends PagerAdapter {
}
