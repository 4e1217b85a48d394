/*
 * Shows CMS tab beans as a vertical list, with an optional trailing "more" bean, and tracks one
 * selected bean. refreshUI replaces the data, selects the first tab and reports it. A tap on an
 * unselected item moves the selected flag to that item, redraws the whole list and reports its
 * title and action dstViewId to the listener. The adapter's convert reads each bean's selected
 * field on every rebind to decide its look.
 */
package com.solveren.consumer.cms.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solveren.bean.cms.CmsComponentBean;
import com.solveren.bean.cms.CmsFrameResponse;
import com.solveren.consumer.R;
import com.solveren.utils.StringUtils;
import com.alrevex.utils.SelectorFactory;

import java.util.ArrayList;

/**
 * CMS 侧滑 Tab 切换.控件自定义View
 */
public class CmsSideScrollTabView extends RecyclerView implements View.OnClickListener {
    /**
     * The bean last marked selected here. onClick clears its flag before selecting another.
     */
    private CmsComponentBean                                        mSelectedBean;
    private BaseQuickAdapter<CmsComponentBean, BaseViewHolder>      mBaseQuickAdapter;
    private OnTabItemClickListener                                  mOnTabItemClickListener;

    public CmsSideScrollTabView(Context context) {
        this(context, null);
    }

    public CmsSideScrollTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsSideScrollTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(getResources().getColor(R.color.app_color_fff6f6f6));
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // convert runs on every bind and rebuilds the look from item.selected. Changing the flag
        // and calling notifyDataSetChanged is therefore enough to restyle the list.
        mBaseQuickAdapter = new BaseQuickAdapter<CmsComponentBean, BaseViewHolder>(R.layout.cms_common_side_scroll_tab_item_layout, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, CmsComponentBean item) {
                TextView tabItemTv = helper.getView(R.id.tv_tab_title);
                tabItemTv.setBackgroundDrawable(SelectorFactory.newShapeSelector()
                        .setDefaultBgColor(getResources().getColor(R.color.app_color_fff6f6f6))
                        .setPressedBgColor(getResources().getColor(R.color.app_color_white))
                        .setSelectedBgColor(getResources().getColor(R.color.app_color_white))
                        .create());
                tabItemTv.setText(StringUtils.isTrimEmpty(item.title) ? "" : item.title.trim());
                // The bean travels with the view in this tag, so onClick can find which item was
                // tapped.
                tabItemTv.setTag(R.id.tv_tab_title, item);
                tabItemTv.setOnClickListener(CmsSideScrollTabView.this);
                tabItemTv.setSelected(item.selected);
                tabItemTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, item.selected ? 16 : 13);
                // With this library's setGone, the red indicator is visible only for the selected
                // item. The selected tab also gets 16dp text, against 13dp for the others.
                helper.setGone(R.id.red_indicator, item.selected);
            }
        };
        setAdapter(mBaseQuickAdapter);
    }

    /**
     * Tab 刷新 UI
     */
    public void refreshUI(CmsFrameResponse.CmsHeadViewResponseBodyScrollable scrollable, OnTabItemClickListener onTabItemClickListener) {
        mOnTabItemClickListener = onTabItemClickListener;
        // Clearing first empties the list even when there are no tabs. In that case only the
        // "more" bean may be shown.
        mBaseQuickAdapter.getData().clear();
        if(scrollable.tabs != null && scrollable.tabs.size() > 0) {
            // The list is copied but the beans are shared, so the selected flags set here and in
            // onClick are written onto the caller's objects.
            mBaseQuickAdapter.setNewData(new ArrayList<>(scrollable.tabs));
            mSelectedBean = scrollable.tabs.get(0);
            mSelectedBean.selected = true;
            if(mSelectedBean.action != null) {
                // The first tab is reported to the listener right away, as if tapped. A first tab
                // without an action is selected but not reported.
                onTabItemClickListener.onTabItemClick(StringUtils.isTrimEmpty(mSelectedBean.title) ? "" : mSelectedBean.title.trim(), mSelectedBean.action.dstViewId);
            }
        }
        if(scrollable.more != null && scrollable.more.action != null) {
            mBaseQuickAdapter.addData(scrollable.more);
        }
        mBaseQuickAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        CmsComponentBean componentBean = ((CmsComponentBean) v.getTag(R.id.tv_tab_title));
        // Tapping the item that is already selected does nothing, so the same tab is never
        // reported twice in a row. The "more" bean can be selected like any tab.
        if(componentBean.selected) {
            return;
        }
        if(mSelectedBean != null) {
            mSelectedBean.selected = false;
        }
        componentBean.selected = true;
        mSelectedBean = componentBean;
        mBaseQuickAdapter.notifyDataSetChanged();
        // Only items with an action are reported, and only after the list has been redrawn with
        // the new selection.
        if(componentBean.action != null && mOnTabItemClickListener != null) {
            mOnTabItemClickListener.onTabItemClick(StringUtils.isTrimEmpty(mSelectedBean.title) ? "" : mSelectedBean.title.trim(), componentBean.action.dstViewId);
        }
    }

    public interface OnTabItemClickListener {
        void onTabItemClick(String tabTitle, String dstViewId);
    }
}
