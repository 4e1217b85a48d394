/*
 * Shows a three-page pager where the user picks personal, store or enterprise registration, then
 * passes that choice to the invite code screen. The tabs and the ViewPager are linked both ways:
 * page swipes select tabs, and tab taps move the pager. The page index is recorded in
 * mRegisterType, and the right-hand text button sends it to
 * ActivityJumpManager.toInviteCodeActivity before this screen finishes. The order of mFragmentList
 * decides which index means which type.
 */
package com.normelin.ui.activities.registers;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.List;

public class InviteCodeJudeNewActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivLeft;
    private TabLayout tabLayoutTitle;
    private TextView tvRight;
    private ViewPager vgContent;
    private FrameLayout flCotent;
    private FragmentPagerAdapter adapter;

    private MineActivityRegisterFragment mMineActivityRegisterFragment; // 个人
    private MineActivityRegisterStoreFragment mMineActivityRegisterStoreFragment; // 商户
    private MineActivityRegisterFactoryFragment mMineActivityRegisterFactoryFragment; // 厂商
    private final int COLOR_UN_SELECTED = 0xFF666666;
    private final int COLOR_SELECTED = 0xFFFF4E3D;
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Equals the selected page index. It starts at 0 and changes only in onPageSelected, so
     * tapping the right button right after opening sends 0.
     */
    private int mRegisterType = 0; // 0-个人、1-商户、2-厂商

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_code_judge_new);
        initView();
    }

    private void initView() {
        mFragmentList.clear();
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        tabLayoutTitle = (TabLayout) findViewById(R.id.tabLayout_title);
        tvRight = (TextView) findViewById(R.id.tv_right);
        vgContent = (ViewPager) findViewById(R.id.vg_content);
        ivLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);

        TabLayout.Tab tabPersonal = tabLayoutTitle.newTab();
        tabPersonal.setText("个人");
        TabLayout.Tab tabStore = tabLayoutTitle.newTab();
        tabPersonal.setText("商户");
        TabLayout.Tab tabEnterprise = tabLayoutTitle.newTab();
        tabPersonal.setText("企业");
        tabLayoutTitle.addTab(tabPersonal);
        tabLayoutTitle.addTab(tabStore);
        tabLayoutTitle.addTab(tabEnterprise);

        // This listener makes swipes select the matching tab, and the tab listener below moves the
        // pager when a tab is tapped.
        vgContent.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutTitle));
        tabLayoutTitle.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position =  tab.getPosition();
                vgContent.setCurrentItem(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        initFragment();
    }

    private void initFragment() {
        mMineActivityRegisterFragment = new MineActivityRegisterFragment();
        mMineActivityRegisterStoreFragment = new MineActivityRegisterStoreFragment();
        mMineActivityRegisterFactoryFragment = new MineActivityRegisterFactoryFragment();
        // List order is page order and therefore the mRegisterType value: 0 personal, 1 store, 2
        // factory. This matches the TYPE constants in InviteCodeNewActivity.
        mFragmentList.add(mMineActivityRegisterFragment);
        mFragmentList.add(mMineActivityRegisterStoreFragment);
        mFragmentList.add(mMineActivityRegisterFactoryFragment);

        // getItem returns the instances built above instead of creating new fragments for each
        // position.
        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragmentList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragmentList.get(position);
            }
        };

        // With three pages, a limit of 2 keeps every page's fragment alive while any one page is
        // shown, so input on the other tabs survives swiping.
        vgContent.setOffscreenPageLimit(2);
        vgContent.setAdapter(adapter);
        tabLayoutTitle.setupWithViewPager(vgContent);

        // The titles are set here because setupWithViewPager rebuilds the tabs from the adapter,
        // and this adapter supplies no page titles.
        tabLayoutTitle.getTabAt(0).setText("个人");
        tabLayoutTitle.getTabAt(1).setText("商户");
        tabLayoutTitle.getTabAt(2).setText("企业");
        // setOnPageChangeListener installs a single listener apart from those added with
        // addOnPageChangeListener, so tab syncing is not affected. This one only records the
        // selected index.
        vgContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                mRegisterType = i;

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                // The chosen type is passed on, and this screen then finishes so going back from
                // the invite code screen does not return here.
                ActivityJumpManager.toInviteCodeActivity(this, mRegisterType);
                finish();
                break;
        }
    }
}
