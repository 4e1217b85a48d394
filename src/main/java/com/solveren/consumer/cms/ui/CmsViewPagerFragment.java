/*
 * Fills one view pager page with a single CMS pattern view, chosen by the module bean's
 * patternTypeId through CmsCommonUtils. getInstance packs the bean, the distributable width and
 * the load-more flag into the arguments, and onMBaseCreateView reads them back. A status view
 * covers the content until the pattern view reports back through mFinishListener. The retry button
 * and refreshDatas both call setDatas again. For list patterns, getScrollableView gives the header
 * scroll helper the inner scrolling view, and with load-more enabled, scroll offsets are reposted
 * on EventBus.
 */
package com.solveren.consumer.cms.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.elsabex.MBaseEvent;
import com.elsabex.view.stick.HeaderScrollHelper;
import com.solveren.bean.BaseResponseCode;
import com.solveren.bean.cms.CmsModuleBean;
import com.solveren.consumer.R;
import com.solveren.consumer.cms.impl.CmsBaseView;
import com.solveren.consumer.cms.impl.OnCmsListPatternView;
import com.solveren.consumer.cms.impl.OnCmsLoadDataFinishListener;
import com.solveren.consumer.cms.impl.OnCmsScrollListener;
import com.solveren.consumer.cms.util.CmsCommonUtils;
import com.solveren.consumer.cms.widget.CmsNetWorkStatusCustomView;
import com.solveren.core.base.fragment.normal.MBaseFragment;
import com.solveren.mbaselayout.MBaseLayoutContainer;

import org.simple.eventbus.EventBus;

/**
 * viewpager普通的fragment
 * 根据view类型添加相应的view
 */

public class CmsViewPagerFragment extends MBaseFragment implements HeaderScrollHelper.ScrollableContainer, OnCmsScrollListener {

    private static final String MODULE_BEAN = "module_bean";
    private static final String LOAD_MORE_ENABLE = "Load_more_enable";
    private static final String DISTRIBUTABLE_WIDTH = "distributable_width";

    /**
     * Stays null when the arguments carry no bean or when the pattern type yields no view.
     */
    private CmsBaseView mContentView;
    private int mDistributableWidth;
    private CmsModuleBean mCmsModuleBean;
    private boolean mLoadMoreEnable;

    private OnCmsLoadDataFinishListener mFinishListener;
    private MBaseLayoutContainer mLayoutContainer;
    private CmsNetWorkStatusCustomView mCustomStatusView;

    public static CmsViewPagerFragment getInstance(CmsModuleBean moduleBean, int distributableWidth, boolean loadMoreEnable) {
        CmsViewPagerFragment fragment = new CmsViewPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(MODULE_BEAN, moduleBean);
        bundle.putBoolean(LOAD_MORE_ENABLE, loadMoreEnable);
        bundle.putInt(DISTRIBUTABLE_WIDTH, distributableWidth);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.cms_fragment_view_pager_layout);

        FrameLayout contentContainerLayout = (FrameLayout) findViewById(R.id.content_container);
        if (getArguments() != null) {
            mCmsModuleBean = (CmsModuleBean) getArguments().getSerializable(MODULE_BEAN);
            mLoadMoreEnable = getArguments().getBoolean(LOAD_MORE_ENABLE);
            mDistributableWidth = getArguments().getInt(DISTRIBUTABLE_WIDTH);
        }
        // Returning here leaves the status container and view null; refreshDatas checks for that.
        if (mCmsModuleBean == null) {
            return;
        }

        mLayoutContainer = new MBaseLayoutContainer(contentContainerLayout);
        mCustomStatusView = new CmsNetWorkStatusCustomView(getActivity());
        mCustomStatusView.setOnRefreshClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomStatusView.refreshDataStatus(CmsNetWorkStatusCustomView.DataState.LOADING);
                mLayoutContainer.showExtendCustomView(mCustomStatusView);

                if (mContentView != null) {
                    mContentView.setDatas(mCmsModuleBean, mDistributableWidth, mFinishListener);
                }
            }
        });
        mLayoutContainer.addExtendCustomView(mCustomStatusView);
        mCustomStatusView.refreshDataStatus(CmsNetWorkStatusCustomView.DataState.LOADING);
        mLayoutContainer.showExtendCustomView(mCustomStatusView);

        // Must be created before setDatas below, which receives it. A non-null view shows the
        // content; a null view shows the EMPTY state.
        mFinishListener = new OnCmsLoadDataFinishListener() {
            @Override
            public void onLoadDataFinish(View view) {
                if (view != null) {
                    mLayoutContainer.showContentView();
                    mCustomStatusView.refreshDataStatus(CmsNetWorkStatusCustomView.DataState.EMPTY);
                } else {
                    mCustomStatusView.refreshDataStatus(CmsNetWorkStatusCustomView.DataState.EMPTY);
                    mLayoutContainer.showExtendCustomView(mCustomStatusView);
                }
            }

            @Override
            public void onLoadDataError(int code) {
                mCustomStatusView.refreshDataStatus(code == BaseResponseCode.CODE_NET_ERROR ? CmsNetWorkStatusCustomView.DataState.NETFAULT : CmsNetWorkStatusCustomView.DataState.ERROR);
                mLayoutContainer.showExtendCustomView(mCustomStatusView);
            }
        };

        // If no view exists for this pattern type, the status view stays in LOADING.
        mContentView = CmsCommonUtils.getPatternView(getActivity(), mCmsModuleBean.patternTypeId);
        if (mContentView == null) {
            return;
        }

        // Load-more and the scroll callback are enabled only for list patterns and only when the
        // caller asked for load-more. Otherwise onVerticalScrollOffset is not called from this
        // view.
        if (mLoadMoreEnable && mContentView instanceof OnCmsListPatternView) {
            ((OnCmsListPatternView) mContentView).setLoadMoreEnable();
            ((OnCmsListPatternView) mContentView).setOnCmsScrollListener(this);
        }

        mContentView.setDatas(mCmsModuleBean, mDistributableWidth, mFinishListener);
        // The view is added only after setDatas has been called with the listener.
        contentContainerLayout.addView((View) mContentView);
    }

    /**
     * 如果该fragment中有支持滑动的组件添加下面接口，返回可支持滑动的view
     * （比如页面中有listview,scrollview,recycleview等可以滑动的view在fragment中，会导致滑动事件有问题。添加这个接口即可解决）
     *
     * @return
     */
    @Override
    public View getScrollableView() {
        // Returns null while no pattern view exists.
        if (mContentView == null) {
            return null;
        }
        if (mContentView instanceof OnCmsListPatternView) {
            // For list patterns the inner scrolling view is returned rather than the pattern view
            // itself.
            return ((OnCmsListPatternView) mContentView).getScrollView();
        } else {
            return (View) mContentView;
        }
    }

    @Override
    public void onVerticalScrollOffset(int scrollY) {
        if (mContentView instanceof OnCmsListPatternView) {
            // Sends the offset boxed as an Integer under both the event key and the tag.
            EventBus.getDefault().post(new MBaseEvent("key_cms_subfield_list_back_top", Integer.valueOf(scrollY)), "tag_cms_subfield_list_back_top");
        }
    }

    /**
     * 重新加载模块数据
     *
     * @param moduleBean
     */
    public void refreshDatas(CmsModuleBean moduleBean, int distributableWidth) {
        // A non-null container means creation got past the bean check, so mCustomStatusView also
        // exists.
        if (mLayoutContainer != null) {
            mCustomStatusView.refreshDataStatus(CmsNetWorkStatusCustomView.DataState.LOADING);
            mLayoutContainer.showExtendCustomView(mCustomStatusView);
        }

        // When no pattern view exists, the new bean and width are dropped and the LOADING state
        // stays shown.
        if (mContentView != null) {
            // Loads with the given bean and width and keeps them in the fields, so the retry
            // button reloads with those.
            mCmsModuleBean = moduleBean;
            mDistributableWidth = distributableWidth;
            mContentView.setDatas(moduleBean, distributableWidth, mFinishListener);
        }
    }


}
