/*
 * Shows withdrawal records in a ViewPager with a tab indicator. onCreate reads two optional int
 * extras: withdrawalsType, which is passed to the fragment, and type, which picks the starting
 * page. Only one fragment is added. The two entries in VP_TITLES supply tab labels by position. A
 * type of 1 selects page 0 and any other value asks for page 1.
 */
package com.normelin.royal.activity.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.mine.withdrawal.AlipayRecordFragment;
import com.normelin.royal_home.R;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
* 提现记录
*/

public class WithdrawalRecordActivity extends BaseActivity {

    private ViewPager vp_record;
    private TabPageIndicator tabPageIndicator;
    /**
     * Titles are looked up by page position, so the array has to cover every fragment in
     * fragmentList.
     */
    private static String[] VP_TITLES = new String[]{"支付宝账号", "银行卡账号"};
    private List<Fragment> fragmentList;
    /**
     * Falls back to 0 when the intent has no "withdrawalsType" extra; the value goes unchanged to
     * AlipayRecordFragment.newInstance.
     */
    private int withdrawalsType = 0;

    private int type = 1;   //打开提现记录界面时显示的类型    1:支付宝  2:银行卡

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_record);
        // An extra that is missing keeps the field's default, so type stays 1 and the first page
        // opens.
        if (getIntent() != null) {
            withdrawalsType = getIntent().getIntExtra("withdrawalsType", withdrawalsType);
            type = getIntent().getIntExtra("type", type);
        }
        initView();
    }

    private void initView() {
        setTitle("提现");
        vp_record = (ViewPager) findViewById(R.id.vp_record);
        tabPageIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        fragmentList = new ArrayList<>();
        fragmentList.add(AlipayRecordFragment.newInstance(withdrawalsType));
        vp_record.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return VP_TITLES[position];
            }
        });
        // The indicator is attached after the adapter is set, so it can read the page count and
        // titles.
        tabPageIndicator.setViewPager(vp_record);
        tabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vp_record.setCurrentItem(type == 1 ? 0 : 1);
    }


}
