/*
 * Shows a tabbed pager offering two QR code styles for saving: an image-and-text version and a
 * minimal one. The QR code data arrives as a serializable extra set by obtainIntent, and the
 * adapter hands that same bean to whichever fragment it creates. The top bar's back image closes
 * the screen.
 */
package com.elsabex.scancodepay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.normelin.royal.activity.storedata.PagerSlidingTabStrip;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.bean.scancodepay.QRCodeInfoBean;

/**
 * 保存二维码样式界面
 */

public class ScanCodeSaveQRCodeActivity extends MBaseActivity implements View.OnClickListener {

    private TopView mTopView;

    private PagerSlidingTabStrip mIndicator;

    private ViewPager mViewpager;

    private QRCodeInfoBean mQRCodeInfoBean;

    private ViewPageAdapter mViewPageAdapter;


    /**
     * Builds the launch intent; the extra key must match the one read in onMBaseCreate.
     */
    public static Intent obtainIntent(Context context, QRCodeInfoBean mQRCodeInfoBean) {
        Intent intent = new Intent(context, ScanCodeSaveQRCodeActivity.class);
        intent.putExtra("key_qr_code_info", mQRCodeInfoBean);
        return intent;
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.scan_code_save_qr_code_layout);

        // Read back with the same key and passed unchanged to both fragments.
        mQRCodeInfoBean = (QRCodeInfoBean) getIntent().getSerializableExtra("key_qr_code_info");

        initView();
    }

    private void initView() {

        mTopView = (TopView) findViewById(R.id.top_view);
        mTopView.setTitle("请选择二维码样式");
        mTopView.setLeftImgVListener(this);

        mIndicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        // The pager gets its adapter before the tab strip is attached, so the strip can read the
        // titles and page count from it.
        mViewPageAdapter = new ViewPageAdapter(getSupportFragmentManager());
        mViewpager.setAdapter(mViewPageAdapter);
        mIndicator.setViewPager(mViewpager);

    }


    @Override
    public void onClick(View view) {
        // Only the top view's left image is registered, and tapping it closes the screen.
        if (view.getId() == R.id.iv_left) {
            finish();
        }
    }

    /**
     * Being a state adapter, it can drop off-screen fragments and call getItem again, which builds
     * a new instance from the bean each time.
     */
    class ViewPageAdapter extends FragmentStatePagerAdapter {

        public ViewPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the image-and-text style and any other position the minimal style;
            // getCount keeps positions to 0 and 1.
            if (position == 0) {
                return ScanCodeQRCodeWithImageFragment.instanceFragment(mQRCodeInfoBean);
            } else {
                return ScanCodeSimpleQRCodeFragment.instanceFragment(mQRCodeInfoBean);
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same order as getItem.
            return position == 0 ? "图文二维码" : "极简二维码";
        }
    }
}
