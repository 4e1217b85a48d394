/*
 * Hosts the pickup date and time editor. It places a TakeSelfTimeSetingFragment in a container of
 * its own layout and adds an icon to the right of the top bar. The fragment is reused when the
 * activity is recreated, and a new one is created only when none is found. The content view must
 * be set before the fragment lookup and before initView, because both depend on the inflated
 * container and top bar.
 */
package com.normelin.ui.activities.takeaways.takeselfmanage;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.normelin.royal_home.R;
import com.normelin.ui.fragments.takeaways.takeselfmanage.TakeSelfTimeSetingFragment;
import com.elsabex.MBaseActivity;

public class TakeSelfTimeSettingActivity extends MBaseActivity implements View.OnClickListener {

    private TakeSelfTimeSetingFragment mTakeSelfTimeSetingFragment;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_take_self_time_setting);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A fragment restored with a recreated activity is reused instead of adding a second one.
        mTakeSelfTimeSetingFragment = (TakeSelfTimeSetingFragment) fragmentManager
                .findFragmentById(R.id.layout_take_self_time_setting_container);
        // Nothing was restored, for example on a first launch, so a fresh fragment is built.
        if (mTakeSelfTimeSetingFragment == null) {
            mTakeSelfTimeSetingFragment = TakeSelfTimeSetingFragment.newInstance();
        }

        FragmentTransaction ft = fragmentManager.beginTransaction();
        // A restored fragment is already attached. Adding it a second time would make the fragment
        // manager throw, so it is only shown.
        if (!mTakeSelfTimeSetingFragment.isAdded()) {
            ft.add(R.id.layout_take_self_time_setting_container, mTakeSelfTimeSetingFragment);
        } else {
            ft.show(mTakeSelfTimeSetingFragment);
        }
        ft.commit();
        initView();
    }

    private void initView() {
        setTitle("日期时间");
        // topBar is inherited from MBaseActivity. Its right icon starts hidden and is made visible
        // here.
        topBar.setIv_rightVisibility(View.VISIBLE);
        topBar.getIv_right().setImageResource(R.drawable.icon_add_blue);
        // The right icon is the only view wired to this activity as listener, which is why onClick
        // checks for iv_right.
        topBar.getIv_right().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_right:
                showToast("---------------");
                break;
        }
    }

}
