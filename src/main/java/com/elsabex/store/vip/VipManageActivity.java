/*
 * Hosts the member-management screen, with two swipeable pages: the member list and the tags page.
 * Both fragments get the current store's id, read from the application's user store bean, through
 * one shared arguments Bundle. The header offers back, search, which also receives the store id,
 * and a right-side menu. Position 0 of that menu reads a store URL setting and hands it to
 * toGroupEwm, and position 1 opens member settings.
 */
package com.elsabex.store.vip;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.pageslide.MBaseIndicatorView;
import com.elsabex.pageslide.MBaseIndicatorViewContainer;
import com.elsabex.viewpager.SViewPager;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;
import com.alrevex.dialog.common.MBaseRightDialog;

/**
 * 描述：会员管理
 */
public class VipManageActivity extends MBaseActivity implements View.OnClickListener, MBaseRightDialog.OnMBaseRightDialogItemOnClick {
    public static final String TAG = VipManageActivity.class.getName();
    private MBaseIndicatorViewContainer container;
    private VipManagePagerAdapter pagerAdapter;

    private MBaseIndicatorView indicatorView;
    private SViewPager viewPager;
    private LoadingDialog loading;

    private String store_id;

    private VipListFragment vipListFragment;
    private VipTagFragment vipTagFragment;

    /**
     * If no user store bean is present, store_id stays null, and both fragments and the search
     * screen get a null id.
     */
    private void initStore_id() {
        UserStoreBean userStoreBean = RoyalApplication.getInstance().getUserStoreBean();
        if (userStoreBean == null) {
            return;
        }
        store_id = userStoreBean.getStoreid();
    }

    private void initView() {
        initStore_id();

        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_search).setOnClickListener(this);
        findViewById(R.id.iv_add).setOnClickListener(this);

        indicatorView = (MBaseIndicatorView) findViewById(R.id.indicatorView);
        viewPager = (SViewPager) findViewById(R.id.viewpager);

        // A limit of 2 covers both pages, so the off-screen fragment is kept rather than destroyed
        // while swiping.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCanScroll(true);
        indicatorView.setMBaseConfig();
        container = new MBaseIndicatorViewContainer(indicatorView, viewPager);

        // One Bundle instance is set as the arguments of both fragments, so a change to it would
        // reach both.
        Bundle bundle = new Bundle();
        bundle.putString("store_id", store_id);

        vipListFragment = new VipListFragment();
        vipListFragment.setArguments(bundle);

        vipTagFragment = new VipTagFragment();
        vipTagFragment.setArguments(bundle);

        pagerAdapter = new VipManagePagerAdapter(getSupportFragmentManager(), this, vipListFragment, vipTagFragment);
        container.setAdapter(pagerAdapter);

        // The dialog is only created here. onDestroy dismisses it if it is still showing, so no
        // open window outlives the activity.
        loading = new LoadingDialog(this, null);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_left) {
            finish();
        } else if (i == R.id.iv_search) {
            Bundle bundle = new Bundle();
            bundle.putString("store_id", store_id);
            intentInto(VipSearchActivity.class, bundle);
        } else if (i == R.id.iv_add) {
            MBaseRightDialog mbaseRightDialog = new MBaseRightDialog(this);
            // The positions in mbaseRightDialogItemOnClick follow the order of these calls: "添加会员"
            // is 0 and "会员设置" is 1.
            mbaseRightDialog.addItemView("添加会员", R.drawable.icon_vip_manager_add_vip);
            mbaseRightDialog.addItemView("会员设置", R.drawable.icon_vip_manager_setting);
            mbaseRightDialog.setOnMBaseRightDialogItemOnClick(this);
            mbaseRightDialog.show();
        }
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.vipmanage_act_layout);
    }

    @Override
    protected void onMBaseBundleCreate(Bundle savedInstanceState) {
        super.onMBaseBundleCreate(savedInstanceState);
        initView();
    }

    public void toGroupEwm(final String url) {
    }

    /**
     * 获取服务小店二维码
     */
    public void getStoreCode() {
        // Uses the "store_url" value from shared preferences, falling back to
        // QRCodeUrlConfigManager.STORE_URL when none is stored.
        String url = SystemSettingSharedPrefer.getInstance().getString("store_url",
                QRCodeUrlConfigManager.STORE_URL);

        this.toGroupEwm(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    @Override
    public void mbaseRightDialogItemOnClick(AdapterView<?> parent, View view, int pisition, long id, Dialog dialog) {
        // Any position other than 0 or 1 is ignored.
        switch (pisition) {
            case 0:
                getStoreCode();
                break;
            case 1:
                Intent intent = new Intent(VipManageActivity.this, VipManageSettingActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
