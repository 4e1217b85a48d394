/*
 * Shows members and potential members as two pager tabs, each fragment built with the start and
 * end time strings taken from the launch intent. The intent's "VipType" extra picks the tab shown
 * first. The header buttons close the screen, open a right-side menu (add member or member
 * settings), or open search with the current store id. The add-member entry reads the store QR
 * code address from settings and hands it to toGroupEwm.
 */
package com.elsabex.store.vip.manager;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.storedata.PagerSlidingTabStrip;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.store.vip.VipManageSettingActivity;
import com.elsabex.store.vip.VipSearchActivity;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;
import com.alrevex.dialog.common.MBaseRightDialog;

//会员/潜在会员
public class VipClientListActivity extends MBaseActivity implements View.OnClickListener {
    private PagerSlidingTabStrip indicator;
    private ViewPager viewPager;
    private String mStartTime;
    private String mEndTime;
    private FragmentStatePagerAdapter adapter;
    /**
     * The array length sets the page count and each index is that page's title, so page 0 is
     * members and page 1 is potential members.
     */
    private String[] titles = {"会员", "潜在会员"};

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.vip_clientlist_activity);
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_add).setOnClickListener(this);
        findViewById(R.id.iv_search).setOnClickListener(this);
        indicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        if (getIntent() != null) {
            // Both values are read once, before the adapter exists, so every fragment getItem
            // builds later gets the same pair. If the extras lack these keys, the values stay
            // null.
            mStartTime = getIntent().getExtras().getString("mStartTime");
            mEndTime = getIntent().getExtras().getString("mEndTime");
        }
        // FragmentStatePagerAdapter can destroy pages that are off screen and call getItem again
        // later, and each call builds a fresh fragment from the stored times.
        adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0)
                    return VipClientListFragment.getInstance(0, mStartTime, mEndTime);
                else
                    return VipPotentialClientListFragment.getInstance(1, mStartTime, mEndTime);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };
        viewPager.setAdapter(adapter);
        // The strip is bound after setAdapter so that it can read the page count and titles from
        // the adapter.
        indicator.setViewPager(viewPager);
        if (getIntent() != null) {
            // A missing extra counts as 0 and opens the members tab; any other value, for example
            // 2, opens the potential-members tab.
            switch (getIntent().getIntExtra("VipType", 0)) {
                case 0:
                    viewPager.setCurrentItem(0);
                    break;
                default:
                    viewPager.setCurrentItem(1);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.iv_add) {
            MBaseRightDialog mBaseRightDialog = new MBaseRightDialog(this, 0);
            mBaseRightDialog.addItemView("添加会员", R.drawable.icon_vip_manager_add_vip);
            // In takeaway mode the menu holds only the add entry, so position 1 below cannot be
            // tapped.
            if (!RoyalApplication.getInstance().isTakeaway()) {
                mBaseRightDialog.addItemView("会员设置", R.drawable.icon_vip_manager_setting);
            }
            mBaseRightDialog.setOnMBaseRightDialogItemOnClick(new MBaseRightDialog.OnMBaseRightDialogItemOnClick() {
                @Override
                public void mbaseRightDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog) {
                    // Positions follow the order of the addItemView calls: 0 is add member, 1 is
                    // member settings.
                    switch (position) {
                        case 0:
                            getStoreCode();
                            break;
                        case 1:
                            intentInto(VipManageSettingActivity.class);
                            break;
                    }
                }
            });
            mBaseRightDialog.show();
        } else if (id == R.id.iv_search) {
            Bundle bundle = new Bundle();
            bundle.putString("store_id", com.normelin.royal.tools.AppTools.getStoreid());
            intentInto(VipSearchActivity.class, bundle);
        }
    }


    /**
     * 读取店铺二维码地址
     */
    public void getStoreCode() {
        // The saved "store_url" setting is used when present; otherwise the STORE_URL constant is
        // used.
        String qRcodeUrl = SystemSettingSharedPrefer.getInstance().getString("store_url", QRCodeUrlConfigManager.STORE_URL);
        toGroupEwm(qRcodeUrl);
    }

    public void toGroupEwm(String url) {
    }
}
