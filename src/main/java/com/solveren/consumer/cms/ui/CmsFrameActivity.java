/*
 * Hosts a single CmsFrameFragment for a CMS page id that intentTo puts into the launching intent,
 * with an optional location. A blank id closes the activity before any layout is set. Otherwise
 * the fragment is built with the screen width and a false home-page flag and is added only when
 * the container is still empty, and the page id also serves as the analytics page name.
 */
package com.solveren.consumer.cms.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.solveren.bean.location.MapLocationInfoBean;
import com.solveren.consumer.R;
import com.solveren.core.base.activity.ConsumerActivity;
import com.solveren.utils.StringUtils;

public class CmsFrameActivity extends ConsumerActivity {

    private String mViewId;
    private MapLocationInfoBean mLocationInfoBean = null;

    public static void intentTo(Context mContext, String mCmsID, MapLocationInfoBean latlongBean) {
        Intent intent = new Intent(mContext, CmsFrameActivity.class);
        intent.putExtra("key_bundle_data_1", mCmsID);
        // With no location the extra is left out, so the activity reads it back as null and passes
        // null to the fragment.
        if (latlongBean != null) {
            intent.putExtra("key_bundle_data_2", latlongBean);
        }
        mContext.startActivity(intent);
    }


    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);

        mViewId = getIntent().getStringExtra("key_bundle_data_1");
        mLocationInfoBean = (MapLocationInfoBean) getIntent().getSerializableExtra("key_bundle_data_2");
        if (StringUtils.isTrimEmpty(mViewId)) {
            finish();
            return;
        }
        setContentView(R.layout.cms_activity_frame_layout);

        int mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        boolean mIsHomePage = false;
        // After recreation the fragment manager restores the earlier fragment into fl_container,
        // so adding another one here would stack a duplicate.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_container) != null) {
            return;
        }
        CmsFrameFragment bottomFragment = CmsFrameFragment.getInstance(mViewId, mLocationInfoBean, mScreenWidth, mIsHomePage);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fl_container, bottomFragment);
        // commitAllowingStateLoss does not throw if the activity state was already saved.
        fragmentTransaction.commitAllowingStateLoss();

    }

    @Override
    protected String getTalkingDataPageName() {
        return mViewId;
    }
}
