/*
 * Shows CMS-driven content in this fragment: when the base class builds the view, it sets the city
 * layout, makes a CmsFrameFragment for a fixed tab id and the latest stored location, and puts it
 * in the layout's container as a child.
 */
package com.solveren.consumer.main;

import android.os.Bundle;

import com.solveren.consumer.R;
import com.solveren.consumer.cms.ui.CmsFrameFragment;
import com.solveren.core.base.ConsumerApplication;
import com.solveren.core.base.fragment.normal.MBaseFragment;

/**
 * @desc: 城市自定义界面
 */

public class CityFragment extends MBaseFragment {

    public static final String TAG = CityFragment.class.getName();
    private CmsFrameFragment mCmsFrameFragment;

    public static CityFragment getInstance() {
        return new CityFragment();
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.fragment_city_layout);
        mCmsFrameFragment = CmsFrameFragment.getInstanceForTab("1101000000", ConsumerApplication.getLatelyLocationInfoBean());
        // replace removes any child already in the container, so building the view again never
        // stacks copies; commitAllowingStateLoss lets the commit run even after state is saved.
        getChildFragmentManager().beginTransaction().replace(R.id.ll_city_fragment_layout, mCmsFrameFragment).commitAllowingStateLoss();
    }
}
