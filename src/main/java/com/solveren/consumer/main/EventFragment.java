/*
 * Shows CMS-driven content for the event tab, in the same way as the other tab fragments: it sets
 * the event layout and fills its container with a CmsFrameFragment built from a fixed tab id and
 * the latest stored location.
 */
package com.solveren.consumer.main;

import android.os.Bundle;

import com.solveren.consumer.R;
import com.solveren.consumer.cms.ui.CmsFrameFragment;
import com.solveren.core.base.ConsumerApplication;
import com.solveren.core.base.fragment.normal.MBaseFragment;

public class EventFragment extends MBaseFragment {
    public static final String TAG = EventFragment.class.getName();
    private CmsFrameFragment mCmsFrameFragment;

    public static EventFragment getInstance() {
        return new EventFragment();
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.fragment_event_layout);
        mCmsFrameFragment = CmsFrameFragment.getInstanceForTab("1301000000",ConsumerApplication.getLatelyLocationInfoBean());
        // Because the child fragment manager is used, the CMS fragment's lifecycle is tied to this
        // fragment and it is removed together with it.
        getChildFragmentManager().
                beginTransaction().
                replace(R.id.ll_event_fragment_layout, mCmsFrameFragment).
                commitAllowingStateLoss();
    }
}
