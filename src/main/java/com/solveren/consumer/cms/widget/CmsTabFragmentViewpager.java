/*
 * Stacks an optional tab strip above a NoHorizontalScrollViewPager that holds one
 * CmsViewPagerFragment per tab. setDatas stores the fragment manager, rebuilds the strip, then
 * builds the fragments and a fresh adapter; setCurrentItem selects a page by index.
 */
package com.solveren.consumer.cms.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.solveren.bean.cms.CmsModuleBean;
import com.solveren.consumer.R;
import com.solveren.consumer.cms.impl.CmsBaseView;
import com.solveren.consumer.cms.ui.CmsViewPagerFragment;
import com.solveren.consumer.cms.util.CmsCommonUtils;
import com.solveren.views.viewpager.NoHorizontalScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分栏切换的fragment容器
 */


public class CmsTabFragmentViewpager extends LinearLayout {

    /**
     * Set by setDatas before the adapter that uses it is created.
     */
    private FragmentManager mFragmentManager;
    //各分栏对应的fragment
    private List<Fragment> mPagerFragments = new ArrayList<>(10);
    private NoHorizontalScrollViewPager mViewPager;

    public CmsTabFragmentViewpager(Context context) {
        this(context, null);
    }

    public CmsTabFragmentViewpager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsTabFragmentViewpager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.cms_common_subfield_view_pager_layout, this);
        mViewPager = (NoHorizontalScrollViewPager) findViewById(R.id.no_horizontal_scroll_view_pager);
    }

    public void setDatas(CmsModuleBean moduleBean, int distributableWidth, FragmentManager fragmentManager, boolean needRefresh) {
        mFragmentManager = fragmentManager;
        addSubFieldView(moduleBean, distributableWidth);
        setViewPagerData(moduleBean, distributableWidth, needRefresh);
    }

    private void addSubFieldView(CmsModuleBean moduleBean, int distributableWidth) {
        // A tab strip from an earlier setDatas sits at index 0, above the inflated pager layout.
        if (getChildCount() > 1)
            removeViewAt(0);
        // The strip is added only when there are at least two sub-modules; with zero or one, the
        // pager is shown alone.
        if (moduleBean.subModules == null || moduleBean.subModules.size() <= 1)
            return;
        CmsBaseView cmsBaseView = CmsCommonUtils.getPatternView(getContext(), moduleBean.patternTypeId);
        if (cmsBaseView != null) {
            cmsBaseView.setDatas(moduleBean, distributableWidth,null);
            // Index 0 places the strip above the inflated pager layout, which is where the earlier
            // removal expects to find it.
            addView((View) cmsBaseView, 0);
        }
    }

    /**
     * Pages follow the order of moduleBean.coms, and each entry is matched by idx to a sub-module,
     * so coms sets the order and count while subModules supplies the data. If two sub-modules
     * share an idx, the later one wins in the map.
     */
    private void setViewPagerData(CmsModuleBean moduleBean, int distributableWidth, boolean needRefresh) {
        ArrayList<CmsModuleBean> subList = moduleBean.subModules;
        HashMap<String, CmsModuleBean> subMap = new HashMap<>(subList.size());
        for (CmsModuleBean cmsModuleBean : subList) {
            subMap.put(cmsModuleBean.idx, cmsModuleBean);
        }
        // Drops fragments from an earlier setDatas before the new adapter is attached.
        mPagerFragments.clear();
        for (int i = 0; i < moduleBean.coms.size(); i++) {
            CmsViewPagerFragment instance = CmsViewPagerFragment.getInstance(subMap.get(moduleBean.coms.get(i).idx), distributableWidth,needRefresh);
            mPagerFragments.add(instance);
        }
        mViewPager.setAdapter(new FragmentStatePagerAdapter(mFragmentManager) {
            @Override
            public int getCount() {
                return mPagerFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt fragment for the position instead of creating one, so
                // getCount and getItem both follow mPagerFragments.
                return mPagerFragments.get(position);
            }
        });
    }

    public void setCurrentItem(int position) {
        mViewPager.setCurrentItem(position);
    }

    /**
     * Returns the field itself rather than a copy.
     */
    public List<Fragment> getViewPagerFragments() {
        return mPagerFragments;
    }
}
