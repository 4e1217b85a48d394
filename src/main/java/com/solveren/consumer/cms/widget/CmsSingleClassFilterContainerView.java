/*
 * Lays out a page as stacked CMS modules above a filter bar and a paged list fragment, inside a
 * HeaderViewPager. setDatas treats the last module as the filter-and-list module: it inserts that
 * module's filter bar, starts the filter request, and places the remaining modules in the header
 * container. When the request succeeds, one dropdown panel is built per filter group and tagged
 * with its group index, and mSelectedFilterList holds each group's chosen value at the same index.
 * Confirming a changed value in a panel joins all selections with "&" into filterParams and
 * reloads the list fragment.
 */
package com.solveren.consumer.cms.widget;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.elsabex.view.stick.HeaderViewPager;
import com.orhanobut.logger.Logger;
import com.solveren.api.base.BaseCallback;
import com.solveren.api.cms.CmsManageApi;
import com.solveren.bean.cms.CmsFilterClassBean;
import com.solveren.bean.cms.CmsFilterClassResponse;
import com.solveren.bean.cms.CmsModuleBean;
import com.solveren.consumer.R;
import com.solveren.consumer.cms.impl.CmsBaseView;
import com.solveren.consumer.cms.impl.OnCmsFilterClassChangeListener;
import com.solveren.consumer.cms.impl.OnCmsFilterPatternView;
import com.solveren.consumer.cms.impl.OnCmsFilterSortChangeListener;
import com.solveren.consumer.cms.impl.OnCmsListPatternView;
import com.solveren.consumer.cms.presenter.CmsModuleIntervalAddPresenter;
import com.solveren.consumer.cms.presenter.CmsTargetCmsLoadDataFinishListener;
import com.solveren.consumer.cms.ui.CmsViewPagerFragment;
import com.solveren.consumer.cms.util.CmsCommonUtils;
import com.solveren.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CmsSingleClassFilterContainerView extends HeaderViewPager implements View.OnClickListener, OnCmsFilterPatternView.OnCmsFilterItemOperationListener, OnCmsFilterClassChangeListener, OnCmsFilterSortChangeListener {

    /**
     * Filter bar supplied by CmsCommonUtils for the filter component's pattern type. It stays null
     * when that pattern is not an OnCmsFilterPatternView, and no filter request is made in that
     * case.
     */
    private OnCmsFilterPatternView mFilterPatternView;
    private CmsViewPagerFragment mPagerFragment;
    private CmsModuleBean mFilterModuleBean;
    private CmsModuleIntervalAddPresenter mIntervalAddPresenter;

    /**
     * Group index of the open dropdown panel, or -1 when all panels are closed.
     * showFilterContentView keeps it current, and the change callbacks read it to know which bar
     * slot to relabel.
     */
    private int mCurrentShowFilterContentPosition = -1;
    private FrameLayout mFilterContentContainer;
    private View mMaskView;
    /**
     * Holds the last sort panel created and mFilterClassView the last class panel; the change
     * callbacks read their tags to find the group index each belongs to.
     */
    private CmsFilterSortView mFilterSortView;
    private CmsFilterClassView mFilterClassView;
    /**
     * One entry per filter group returned by the server, holding the selected filter id or sort
     * value. An entry is null when nothing was preselected, and the array is allocated only after
     * a successful, non-empty response.
     */
    private String[] mSelectedFilterList;
    private Context mContext;
    private LinearLayout mViewPagerHeaderContainer;
    /**
     * Width passed to the filter bar, the header modules and the list fragment, and reused on
     * every list refresh.
     */
    private int mDistributableWidth;


    public CmsSingleClassFilterContainerView(Context context) {
        this(context, null);
    }

    public CmsSingleClassFilterContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsSingleClassFilterContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.cms_common_class_filter_container_layout, this);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.VERTICAL);
        mIntervalAddPresenter = new CmsModuleIntervalAddPresenter(context);
        mViewPagerHeaderContainer = (LinearLayout) findViewById(R.id.ll_view_pager_header_container);
        mFilterContentContainer = (FrameLayout) findViewById(R.id.fl_filter_content_container);
        mMaskView = findViewById(R.id.mask_view);
        mMaskView.setOnClickListener(this);
    }

    /**
     * coms must not be empty, because its last element becomes the filter-and-list module. Every
     * earlier element is laid out in the header container in order; for example, four modules give
     * three header modules plus the filter module.
     */
    public void setDatas(FragmentManager fragmentManager, ArrayList<CmsModuleBean> coms, int distributableWidth, boolean needRefresh) {
        mDistributableWidth = distributableWidth;
        mFilterModuleBean = coms.get(coms.size() - 1);
        CmsBaseView patternView = CmsCommonUtils.getPatternView(mContext, mFilterModuleBean.filterComponent.patternTypeId);
        if (patternView != null && patternView instanceof OnCmsFilterPatternView) {
            mFilterPatternView = (OnCmsFilterPatternView) patternView;
            // Inserts the filter bar as the second child, after the first view inflated from the
            // layout.
            addView((View) patternView, 1);
            requestFilterData(mFilterModuleBean.filterComponent);
        }
        mPagerFragment = CmsViewPagerFragment.getInstance(mFilterModuleBean, distributableWidth, needRefresh);
        // commitAllowingStateLoss lets the replace go through even after the host has saved its
        // state, at the cost of losing the transaction if that state is later restored.
        fragmentManager.beginTransaction().replace(R.id.fl_bottom_list_container, mPagerFragment).commitAllowingStateLoss();
        setCurrentScrollableContainer(mPagerFragment);
        // subList is a view on coms that excludes its last element.
        List<CmsModuleBean> aboveList = coms.subList(0, coms.size() - 1);
        mIntervalAddPresenter.addModulesToPage(aboveList, mDistributableWidth, new CmsTargetCmsLoadDataFinishListener(mViewPagerHeaderContainer));
    }

    private void requestFilterData(CmsModuleBean filterComponent) {
        CmsManageApi.getCmsClassFilterPatternData(filterComponent.requestUrl, filterComponent.requestParam, new BaseCallback<CmsFilterClassResponse>() {
            @Override
            public void onSuccess(CmsFilterClassResponse response) {
                if (mContext == null) return;
                if (response.body != null && response.body.size() > 0) {
                    ArrayList<CmsFilterClassResponse.CmsFilterBodyBean> body = response.body;
                    // Sized to the number of groups, so a preset string with more parts than
                    // groups has its extra parts dropped below.
                    mSelectedFilterList = new String[body.size()];
                    mFilterPatternView.setFilterDatas(body, mDistributableWidth, CmsSingleClassFilterContainerView.this);

                    // Preset selections come from filterParams as "&"-separated values in group
                    // order. With three groups, "x&y" gives [x, y, null] and "x" without "&" fills
                    // only group 0. String.split drops trailing empty parts, so "x&" also yields
                    // only [x].
                    if (!StringUtils.isTrimEmpty(mFilterModuleBean.filterParams)) {
                        if (mFilterModuleBean.filterParams.contains("&")) {
                            String[] nestedChildFilterList = mFilterModuleBean.filterParams.split("&");
                            for (int i = 0; i < nestedChildFilterList.length; i++) {
                                if (i < mSelectedFilterList.length) {
                                    mSelectedFilterList[i] = nestedChildFilterList[i];
                                }
                            }
                        } else {
                            mSelectedFilterList[0] = mFilterModuleBean.filterParams;
                        }
                    }


                    //按已选过滤条件显示对应的过滤名称
                    for (int i = 0; i < body.size(); i++) {
                        // For each group, searches its head filters, or their sub-filters when
                        // present, for the preselected id and writes the matching name into that
                        // bar slot. The first match ends the search, and a null selection never
                        // matches because equalsIgnoreCase returns false for null.
                        ArrayList<CmsFilterClassBean> filterHeadComponent = body.get(i).filterHeadComponent;
                        headLoop:
                        for (CmsFilterClassBean cmsFilterClassBean : filterHeadComponent) {
                            if (cmsFilterClassBean.subFilters!=null && cmsFilterClassBean.subFilters.size()>0) {
                                for (CmsFilterClassBean cmsFilterClassBean2 : cmsFilterClassBean.subFilters) {
                                    if (cmsFilterClassBean2.filterId.equalsIgnoreCase(mSelectedFilterList[i])) {
                                        mFilterPatternView.setCurrentFilterText(i, cmsFilterClassBean2.filterName);
                                        break headLoop;
                                    }
                                }
                            } else {
                                if (cmsFilterClassBean.filterId.equalsIgnoreCase(mSelectedFilterList[i])) {
                                    mFilterPatternView.setCurrentFilterText(i, cmsFilterClassBean.filterName);
                                    break;
                                }
                            }
                        }
                    }


                    // Removes any panels left from an earlier response before rebuilding, so each
                    // group index appears on only one panel.
                    mFilterContentContainer.removeAllViews();
                    for (int i = 0; i < body.size(); i++) {
                        CmsFilterClassResponse.CmsFilterBodyBean cmsFilterBodyBean = body.get(i);
                        int type = -1;
                        // Maps the group's filterType code to a panel kind. One code builds a
                        // class panel, the other builds a sort panel, and any other code builds
                        // nothing for that group.
                        switch (cmsFilterBodyBean.filterType) {
                            case "b0100000013":
                                type = 0;
                                break;
                            case "b0100000014":
                                type = 1;
                                break;
                        }

                        switch (type) {
                            case 0:
                                mFilterClassView = new CmsFilterClassView(getContext());
                                mFilterContentContainer.addView(mFilterClassView);
                                // The tag is the group index: showFilterContentView matches it
                                // against the tapped position, and the change callbacks use it to
                                // index mSelectedFilterList.
                                mFilterClassView.setTag(i);
                                mFilterClassView.setDatas(cmsFilterBodyBean.filterHeadComponent, mSelectedFilterList[i]);
                                mFilterClassView.setOnFilterClassChangeListener(CmsSingleClassFilterContainerView.this);
                                break;
                            case 1:
                                mFilterSortView = new CmsFilterSortView(getContext());
                                mFilterContentContainer.addView(mFilterSortView);
                                mFilterSortView.setTag(i);
                                mFilterSortView.setDatas(cmsFilterBodyBean.filterHeadComponent, mSelectedFilterList[i]);
                                mFilterSortView.setOnFilterSortChangeListener(CmsSingleClassFilterContainerView.this);
                                break;

                        }
                    }
                    // Starts with every panel hidden and the mask gone.
                    showFilterContentView(-1);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Failures are only logged; the bar keeps no filter data and mSelectedFilterList
                // stays null.
                Logger.d(msg);
            }
        }, this);
    }


    /**
     * Opens the panel whose tag equals position, or closes everything for -1. All bar indicators
     * are cleared first, and only the opened one is set again. The slide-in animation runs only
     * when no panel was open before, so switching directly between groups swaps panels without it;
     * the mask fades in only if it was hidden and fades out only if it was shown.
     */
    private void showFilterContentView(int position) {
        // The null check covers calls made before a successful filter response.
        for (int i = 0; mSelectedFilterList != null && i < mSelectedFilterList.length; i++) {
            mFilterPatternView.changeOptionIndicator(i, false);
        }

        int childCount = mFilterContentContainer.getChildCount();
        if (position == -1) {
            if (mMaskView.getVisibility() == View.VISIBLE) {
                mMaskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_alpha_out_250));
                mMaskView.setVisibility(View.GONE);
            }

            for (int i = 0; i < childCount; i++) {
                View childAt = mFilterContentContainer.getChildAt(i);
                // Only a panel that was visible gets the slide-out animation; hidden panels are
                // simply kept GONE.
                if (childAt.getVisibility() == View.VISIBLE) {
                    childAt.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_top_out_250));
                }
                childAt.setVisibility(View.GONE);
            }

            mCurrentShowFilterContentPosition = -1;
            return;
        }


        mFilterPatternView.changeOptionIndicator(position, true);
        if (mMaskView.getVisibility() == View.GONE) {
            mMaskView.setVisibility(View.VISIBLE);
            mMaskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_alpha_in_250));
        }
        for (int i = 0; i < childCount; i++) {
            View childAt = mFilterContentContainer.getChildAt(i);
            // Tags are boxed Integers set in onSuccess, so every child of the container must carry
            // one.
            int tag = (int) childAt.getTag();
            childAt.setVisibility(tag == position ? View.VISIBLE : View.GONE);

            if (mCurrentShowFilterContentPosition == -1 && tag == position) {
                childAt.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_top_in_250));
            }
        }

        mCurrentShowFilterContentPosition = position;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mask_view:
                showFilterContentView(-1);
                break;

        }
    }

    /**
     * Toggles the panel for the tapped bar slot, and a second tap on the open slot closes it.
     * Otherwise the header scrolls to getMaxY, the panel opens, and the panel whose tag matches is
     * reset to the value stored in mSelectedFilterList for that group.
     */
    @Override
    public void onCmsFilterItemOperation(View view, int position, String value) {
        //再次点击收起
        if (mCurrentShowFilterContentPosition == position) {
            showFilterContentView(-1);
            return;
        }
        scrollTo(0, getMaxY());
        showFilterContentView(position);

        if (mFilterClassView != null && position == (int) mFilterClassView.getTag()) {
            mFilterClassView.setSelectFilterClass(mSelectedFilterList[position]);
        } else if (mFilterSortView != null && position == (int) mFilterSortView.getTag()) {
            mFilterSortView.setSelectFilterSort(mSelectedFilterList[position]);
        }
    }

    /**
     * Runs when a class value is confirmed. The bar text is set before showFilterContentView(-1)
     * because closing resets mCurrentShowFilterContentPosition to -1. Picking the value already
     * stored only relabels and closes; a new value is stored at the class panel's group index and
     * triggers a list reload.
     */
    @Override
    public void onFilterClassChanged(String filterClassName, String selectedText) {
        mFilterPatternView.setCurrentFilterText(mCurrentShowFilterContentPosition, selectedText);
        showFilterContentView(-1);
        int tag = (int) mFilterClassView.getTag();
        if (TextUtils.equals(mSelectedFilterList[tag], filterClassName)) {
            return;
        }
        mSelectedFilterList[tag] = filterClassName;
        //需要刷新页面
        refreshModuleBeanData();
    }

    /**
     * Follows the same flow as onFilterClassChanged, keyed by the sort panel's tag.
     */
    @Override
    public void onFilterSortChanged(String filterSortValue, String selectedText) {
        mFilterPatternView.setCurrentFilterText(mCurrentShowFilterContentPosition, selectedText);
        showFilterContentView(-1);
        int tag = (int) mFilterSortView.getTag();
        if (TextUtils.equals(mSelectedFilterList[tag], filterSortValue)) {
            return;
        }
        mSelectedFilterList[tag] = filterSortValue;
        refreshModuleBeanData();
    }

    /**
     * Joins every group's selection with "&" and writes null as empty, so [a, null, c] becomes
     * "a&&c" and a single group gives just "a". The result replaces filterParams on the shared
     * module bean, and the fragment is refreshed with that bean.
     */
    private void refreshModuleBeanData() {
        StringBuilder filterStringBuilder = new StringBuilder();
        for (int i = 0; i < mSelectedFilterList.length; i++) {
            filterStringBuilder.append(mSelectedFilterList[i] == null ? "" : mSelectedFilterList[i]);
            if (i < mSelectedFilterList.length - 1) {
                filterStringBuilder.append("&");
            }
        }

        mFilterModuleBean.filterParams = filterStringBuilder.toString();
        mPagerFragment.refreshDatas(mFilterModuleBean, mDistributableWidth);
    }

    /**
     * Closes any open panel and scrolls the header back to the top. When the fragment's scrollable
     * view is an OnCmsListPatternView, that list is scrolled to its top as well.
     */
    public void scrollToTop() {
        showFilterContentView(-1);
        scrollTo(0, 0);
        View scrollableView = mPagerFragment.getScrollableView();
        if (scrollableView instanceof OnCmsListPatternView) {
            OnCmsListPatternView listPatternView = (OnCmsListPatternView) scrollableView;
            listPatternView.scrollToTop();
        }
    }

    /**
     * While the mask is showing, touches go through superDispatchTouchEvent instead of the
     * dispatch inherited from HeaderViewPager.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mMaskView.getVisibility() == View.VISIBLE) {
            return superDispatchTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the presenter that added the header modules once the view leaves the window.
        mIntervalAddPresenter.clear();
    }
}
