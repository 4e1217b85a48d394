/*
 * Shows a single-level list of sort options in which one id is marked as selected and tapping a
 * row selects it and reports its id and name to the listener. The adapter reads mSelectedId when
 * binding each row, so changing it and refreshing the adapter recolours every row. setDatas and
 * setSelectFilterSort both set the id and then call HandleData, which scrolls the matching row
 * into view.
 */
package com.solveren.consumer.cms.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solveren.bean.cms.CmsFilterClassBean;
import com.solveren.consumer.R;
import com.solveren.consumer.cms.impl.OnCmsFilterSortChangeListener;

import java.util.ArrayList;
import java.util.List;

public class CmsFilterSortView extends RecyclerView implements View.OnClickListener {
    private List<CmsFilterClassBean> mFirstDatas = new ArrayList<>();
    private OnCmsFilterSortChangeListener mChangeListener;
    /**
     * mSelectedId is compared ignoring case with each row's id while binding, so it must be set
     * before the adapter binds any rows.
     */
    private String mSelectedId;
    private int mSelectedPosition = -1;
    private BaseQuickAdapter<CmsFilterClassBean, BaseViewHolder> mBaseQuickAdapter;

    public CmsFilterSortView(Context context) {
        this(context, null);
    }

    public CmsFilterSortView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsFilterSortView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        setLayoutManager(new LinearLayoutManager(context));
        // The adapter works directly on mFirstDatas, so changing that list and then notifying the
        // adapter is enough to show new data.
        mBaseQuickAdapter = new BaseQuickAdapter<CmsFilterClassBean, BaseViewHolder>(R.layout.cms_common_class_filter_content_item_layout, mFirstDatas) {
            @Override
            protected void convert(BaseViewHolder helper, CmsFilterClassBean item) {

                View v = helper.getConvertView();
                v.setTag(R.id.tv_filter_item_name, item);
                v.setOnClickListener(CmsFilterSortView.this);
                helper.setText(R.id.tv_filter_item_name, item.filterName);
                // A matching row gets red text and the check icon; all other rows are grey without
                // the icon.
                Boolean selected = mSelectedId.equalsIgnoreCase(item.filterId);
                helper.setTextColor(R.id.tv_filter_item_name, getContext().getResources().getColor(selected ? R.color.app_color_red : R.color.color_333333));
                helper.setGone(R.id.tv_item_check_icon, selected);
            }
        };
        setAdapter(mBaseQuickAdapter);
    }

    /**
     * The list is replaced in place before the selected id is stored, and a null or empty input
     * leaves the list empty.
     */
    public void setDatas(ArrayList<CmsFilterClassBean> datas, final String selectedId) {
        mFirstDatas.clear();
        if (datas != null && datas.size() > 0) {
            mFirstDatas.addAll(datas);
        }
        mBaseQuickAdapter.notifyDataSetChanged();

        mSelectedId = selectedId;
        HandleData();
    }

    public void setSelectFilterSort(String selectedId) {
        if (mFirstDatas.size() == 0)
            return;

        // A missing position or stored id, or a new id, takes the rebind-and-scroll path; only the
        // same id with a known position takes the visibility check below.
        if (mSelectedPosition == -1 || mSelectedId == null || !mSelectedId.equalsIgnoreCase(selectedId)) {
            mSelectedId = selectedId;
            mBaseQuickAdapter.notifyDataSetChanged();
            HandleData();
        } else {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            // Nothing scrolls when the row lies between the first visible row and the one before
            // the last visible row.
            if (mSelectedPosition >= layoutManager.findFirstVisibleItemPosition() && mSelectedPosition <= layoutManager.findLastVisibleItemPosition() - 1) {
                return;
            }
            layoutManager.scrollToPositionWithOffset(mSelectedPosition, 0);
        }
    }


    /**
     * Scrolls the selected row to the top when it is outside the visible range less the last
     * visible row; with rows 3 to 8 visible, row 8 meets 8 > 7 and is scrolled.
     */
    private void HandleData() {
        for (int i = 0; i < mFirstDatas.size(); i++) {
            CmsFilterClassBean filterBean = mFirstDatas.get(i);
            if (mSelectedId.equalsIgnoreCase(filterBean.filterId)) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
                if (i < layoutManager.findFirstVisibleItemPosition() || i > layoutManager.findLastVisibleItemPosition() - 1) {
                    layoutManager.scrollToPositionWithOffset(i, 0);
                }
                return;
            }
        }
    }


    public void setOnFilterSortChangeListener(OnCmsFilterSortChangeListener listener) {
        mChangeListener = listener;
    }

    /**
     * Reads the tapped bean from the tag set during binding, marks it selected, rebinds the rows
     * and reports its id and name.
     */
    @Override
    public void onClick(View v) {
        CmsFilterClassBean filterBean = (CmsFilterClassBean) v.getTag(R.id.tv_filter_item_name);
        mSelectedId = filterBean.filterId;
        mBaseQuickAdapter.notifyDataSetChanged();
        if (null != mChangeListener)
            mChangeListener.onFilterSortChanged(mSelectedId, filterBean.filterName);
    }
}
