/*
 * A FragmentPagerAdapter for the management pages whose page count is the length of the titles
 * array. Position 0 gives a SalesPromotionFragment and every other position a
 * PromotionMessageFragment, both created with getInstance(false).
 */
package com.normelin.royal.activity.promotion;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 促销管理: 促销活动和促销消息两页; 页标题按 titles 的顺序
 */
public class PromotionViewPagerAdapter extends FragmentPagerAdapter {

    private String[] titles;

    public PromotionViewPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return SalesPromotionFragment.getInstance(false);
        }
        // Every position after 0 returns the message page, so a titles array longer than two
        // repeats that page.
        return PromotionMessageFragment.getInstance(false);
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
