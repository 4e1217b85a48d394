/*
 * Shows CMS-driven content for the classify tab: when the base class builds the view, it sets the
 * classify layout, makes a CmsFrameFragment for its own fixed tab id and the latest stored
 * location, and adds it as a child.
 */
package com.solveren.consumer.main;

import android.os.Bundle;

import com.solveren.consumer.R;
import com.solveren.consumer.cms.ui.CmsFrameFragment;
import com.solveren.core.base.ConsumerApplication;
import com.solveren.core.base.fragment.normal.MBaseFragment;

public class ClassifyFragment extends MBaseFragment {
    public static final String TAG = ClassifyFragment.class.getName();
    private CmsFrameFragment mCmsFrameFragment;

    public static ClassifyFragment getInstance() {
        return new ClassifyFragment();
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.fragment_classify_layout);
        mCmsFrameFragment = CmsFrameFragment.getInstanceForTab("1201000000", ConsumerApplication.getLatelyLocationInfoBean());
        // commitAllowingStateLoss does not throw if state is already saved; the cost is that this
        // child may be missing if the host is restored at that point.
        getChildFragmentManager().
                beginTransaction().
                replace(R.id.ll_classify_fragment_layout, mCmsFrameFragment).
                commitAllowingStateLoss();
    }
}
