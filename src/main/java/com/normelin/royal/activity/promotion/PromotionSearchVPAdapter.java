/*
 * A FragmentPagerAdapter for the search pages whose page count is the length of the titles array.
 * Position 0 gives a SalesPromotionFragment and every other position a PromotionMessageFragment,
 * both created with getInstance(true).
 */
package com.normelin.royal.activity.promotion;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 促销搜索: 促销活动和促销消息两页(搜索模式, 关键字由广播传入); 页标题按 titles 的顺序
 */
public class PromotionSearchVPAdapter extends FragmentPagerAdapter {

    private String[] titles;

    public PromotionSearchVPAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return SalesPromotionFragment.getInstance(true);
        }
        // Every position after 0 returns the message page, so a titles array longer than two
        // repeats that page.
        return PromotionMessageFragment.getInstance(true);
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
