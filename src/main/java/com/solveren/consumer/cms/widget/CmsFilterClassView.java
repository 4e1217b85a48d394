/*
 * Shows a two-column picker for a two-level class tree: tapping a first-level row that has
 * children opens the second-level column with those children, while tapping a childless row
 * confirms it at once. Three string ids hold the state that both adapters read when binding: the
 * confirmed first-level id, the confirmed second-level id, and a first-level id that is expanded
 * but not yet confirmed. Each confirmed choice is reported to the change listener with the chosen
 * id and name. setDatas loads the tree and resolves a preselected id in a posted task, and
 * setSelectFilterClass then rebuilds the second column from the confirmed first-level id and
 * scrolls both lists to the chosen rows.
 */
package com.solveren.consumer.cms.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solveren.bean.cms.CmsFilterClassBean;
import com.solveren.consumer.R;
import com.solveren.consumer.cms.impl.OnCmsFilterClassChangeListener;
import com.solveren.utils.StringUtils;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CmsFilterClassView extends LinearLayout {
    private OnCmsFilterClassChangeListener mChangeListener;
    private RecyclerView mFirstLevelList, mSecondLevelList;
    private BaseQuickAdapter<CmsFilterClassBean, BaseViewHolder> mFirstLevelAdapter;
    private BaseQuickAdapter<CmsFilterClassBean, BaseViewHolder> mSecondLevelAdapter;

    /**
     * The confirmed first-level and second-level ids, plus the expanded first-level id; an empty
     * string means none, so the first adapter falls back to the confirmed id when the expanded one
     * is blank.
     */
    private String mSelectFirstId = "", mSelectSecondId = "", mTempFirstId = "";

    /**
     * Handles a tap on a first-level row; the tapped bean comes from the tag that the first
     * adapter's convert stores under the name view's id.
     */
    private View.OnClickListener mFirstClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CmsFilterClassBean filterBean = (CmsFilterClassBean) v.getTag(R.id.tv_filter_item_name);
            // A row with children is only expanded: nothing is reported and the confirmed ids
            // stay, so the user must still pick a child to confirm.
            if (filterBean.subFilters != null && filterBean.subFilters.size() > 0) {
                mTempFirstId = filterBean.filterId;
                mFirstLevelList.setBackgroundColor(getResources().getColor(R.color.bg_gray));
                mSecondLevelList.setVisibility(VISIBLE);
                mSecondLevelAdapter.setNewData(filterBean.subFilters);
            } else {
                // A childless row is confirmed directly, which clears any expansion and any
                // second-level choice and hides the second column.
                mTempFirstId = "";
                mSelectFirstId = filterBean.filterId;
                mSelectSecondId = "";
                mFirstLevelList.setBackgroundColor(getResources().getColor(R.color.app_color_white));
                mSecondLevelList.setVisibility(GONE);
                if (null != mChangeListener) {
                    mChangeListener.onFilterClassChanged(mSelectFirstId, filterBean.filterName);
                }
            }
            // Rebinds every first-level row so the highlight follows the expanded or confirmed id.
            mFirstLevelAdapter.notifyDataSetChanged();

        }
    };

    /**
     * Handles a tap on a second-level row by confirming both levels together.
     */
    private View.OnClickListener mSecondClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CmsFilterClassBean filterBean = (CmsFilterClassBean) v.getTag(R.id.tv_filter_item_name);

            // The expanded parent becomes the confirmed first-level id only if one is pending;
            // otherwise the earlier confirmed parent is kept.
            if (!StringUtil.isEmpty(mTempFirstId)) {
                mSelectFirstId = mTempFirstId;
            }
            mSelectSecondId = filterBean.filterId;
            mTempFirstId = "";

            // The listener gets the second-level id and name, not the parent's.
            if (null != mChangeListener)
                mChangeListener.onFilterClassChanged(mSelectSecondId, filterBean.filterName);
            mSecondLevelAdapter.notifyDataSetChanged();
        }
    };

    public CmsFilterClassView(Context context) {
        this(context, null);
    }

    public CmsFilterClassView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsFilterClassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the two lists into this horizontal layout; the second list stays hidden until a
        // parent with children is opened.
        LayoutInflater.from(context).inflate(R.layout.cms_common_class_filter_content_layout, this);

        setBackgroundColor(context.getResources().getColor(R.color.bg_gray));
        setOrientation(HORIZONTAL);

        mFirstLevelList = (RecyclerView) findViewById(R.id.first_level_list);
        mSecondLevelList = (RecyclerView) findViewById(R.id.second_level_list);
        mFirstLevelList.setLayoutManager(new LinearLayoutManager(context));
        mSecondLevelList.setLayoutManager(new LinearLayoutManager(context));
        // Both adapters start with empty lists and are filled later through setNewData.
        mFirstLevelAdapter = new BaseQuickAdapter<CmsFilterClassBean, BaseViewHolder>(R.layout.cms_common_class_filter_content_item_layout, new ArrayList<CmsFilterClassBean>()) {
            @Override
            protected void convert(BaseViewHolder helper, CmsFilterClassBean item) {
                View itemView = helper.getView(R.id.item_view);
                boolean selected;
                // an expanded but not yet confirmed first-level item takes precedence over the confirmed one
                if (StringUtils.isTrimEmpty(mTempFirstId)) {
                    selected = null != mSelectFirstId && mSelectFirstId.equalsIgnoreCase(item.filterId);
                } else {
                    selected = null != mTempFirstId && mTempFirstId.equalsIgnoreCase(item.filterId);
                }
                // The check icon is shown only on a selected row that has no children; a selected
                // parent is marked only by its colours.
                if (selected && (item.subFilters == null || item.subFilters.size() == 0)) {
                    helper.setGone(R.id.tv_item_check_icon, true);
                } else {
                    helper.setGone(R.id.tv_item_check_icon, false);
                }

                int bgcolor = selected ? R.color.white : R.color.app_color_transparent;
                itemView.setBackgroundColor(getContext().getResources().getColor(bgcolor));
                int textColor = selected ? R.color.app_color_red : R.color.color_333333;
                helper.setTextColor(R.id.tv_filter_item_name, getContext().getResources().getColor(textColor));
                helper.setText(R.id.tv_filter_item_name, item.filterName);
                // The bean is stored on the row so the click listener can read it back without a
                // position lookup.
                itemView.setTag(R.id.tv_filter_item_name, item);
                itemView.setOnClickListener(mFirstClickListener);
            }
        };
        mSecondLevelAdapter = new BaseQuickAdapter<CmsFilterClassBean, BaseViewHolder>(R.layout.cms_common_class_filter_content_item_layout, new ArrayList<CmsFilterClassBean>()) {
            @Override
            protected void convert(BaseViewHolder helper, CmsFilterClassBean item) {
                // A second-level row counts as selected when its id equals the confirmed
                // second-level id, ignoring case; it then gets red text, a red divider and the
                // check icon.
                boolean selected = mSelectSecondId != null && mSelectSecondId.equalsIgnoreCase(item.filterId);
                helper.setText(R.id.tv_filter_item_name, item.filterName);
                int textColor = selected ? R.color.app_color_red : R.color.color_333333;
                helper.setTextColor(R.id.tv_filter_item_name, getContext().getResources().getColor(textColor));
                helper.setGone(R.id.tv_item_check_icon, selected);
                int lineColor = selected ? R.color.app_color_red : R.color.app_color_ffeeeeee;
                helper.setBackgroundColor(R.id.item_divider_line, getContext().getResources().getColor(lineColor));
                View v = helper.getConvertView();
                v.setTag(R.id.tv_filter_item_name, item);
                v.setOnClickListener(mSecondClickListener);
            }
        };

        mFirstLevelList.setAdapter(mFirstLevelAdapter);
        mSecondLevelList.setAdapter(mSecondLevelAdapter);

        mSecondLevelList.setVisibility(GONE);
    }


    /**
     * A null or empty list leaves the first level empty. The ids matching selectedClassId are
     * found in a task posted to the UI thread, and setSelectFilterClass reads them later to
     * position the lists.
     */
    public void setDatas(final ArrayList<CmsFilterClassBean> datas, final String selectedClassId) {
        // The adapter's current list is cleared first, so an empty or null input still ends with
        // an empty first level after the refresh.
        mFirstLevelAdapter.getData().clear();
        if (datas != null && datas.size() > 0) {
            mFirstLevelAdapter.setNewData(datas);
        } else {
            mFirstLevelAdapter.notifyDataSetChanged();
        }
        // The preselected id is matched in a task posted to this view; if nothing matches, the ids
        // from the earlier selection are kept.
        post(new Runnable() {
            @Override
            public void run() {
                List<CmsFilterClassBean> mDatas = mFirstLevelAdapter.getData();
                for (int i = 0; i < mDatas.size(); i++) {
                    CmsFilterClassBean bean = mDatas.get(i);
                    // A match among a parent's children sets both ids, but break ends only the
                    // inner loop, so later parents are still scanned.
                    if (bean.subFilters != null && bean.subFilters.size() > 0) {
                        ArrayList<CmsFilterClassBean> mSubDatas = bean.subFilters;
                        for (int j = 0; j < mSubDatas.size(); j++) {
                            CmsFilterClassBean subBean = mSubDatas.get(j);
                            if (subBean.filterId.equalsIgnoreCase(selectedClassId)) {
                                mSelectFirstId = bean.filterId;
                                mSelectSecondId = subBean.filterId;
                                break;
                            }
                        }
                    } else {
                        // A match on a childless first-level row clears the second-level id and
                        // ends the search at once.
                        if (bean.filterId.equalsIgnoreCase(selectedClassId)) {
                            mSelectFirstId = bean.filterId;
                            mSelectSecondId = "";
                            return;
                        }
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the view from the confirmed ids: the expansion is dropped, the first list is
     * rebound, and the confirmed parent's children fill the second list.
     */
    public void setSelectFilterClass(String selectSecondId) {
        mTempFirstId = "";
        mFirstLevelAdapter.notifyDataSetChanged();
        List<CmsFilterClassBean> mDatas = mFirstLevelAdapter.getData();
        for (int i = 0; i < mDatas.size(); i++) {
            CmsFilterClassBean filterBean = mDatas.get(i);
            if (mSelectFirstId != null && mSelectFirstId.equalsIgnoreCase(filterBean.filterId)) {
                // A parent with no child list gets an empty one, which hides the second column and
                // turns the first list white.
                if (null != filterBean.subFilters) {
                    mSecondLevelAdapter.setNewData(filterBean.subFilters);
                } else {
                    mSecondLevelAdapter.setNewData(new ArrayList<CmsFilterClassBean>());
                }
                mFirstLevelList.setBackgroundColor(getResources().getColor(mSecondLevelAdapter.getData().size() > 0 ? R.color.bg_gray : R.color.app_color_white));
                mSecondLevelList.setVisibility(mSecondLevelAdapter.getData().size() > 0 ? VISIBLE : GONE);
                LinearLayoutManager layoutManager = (LinearLayoutManager) mFirstLevelList.getLayoutManager();
                // Scrolls when the row is at or before the first visible one or in the last two
                // visible slots; with rows 0 to 6 visible, row 5 meets 5 >= 5 and is scrolled to
                // the top.
                if (i <= layoutManager.findFirstVisibleItemPosition() || i >= layoutManager.findLastVisibleItemPosition() - 1) {
                    layoutManager.scrollToPositionWithOffset(i, 0);
                }
                break;
            }
        }

        // With no confirmed second-level id there is no child row to bring into view.
        if (StringUtils.isTrimEmpty(mSelectSecondId))
            return;

        List<CmsFilterClassBean> mSubDatas = mSecondLevelAdapter.getData();
        for (int i = 0; i < mSubDatas.size(); i++) {
            CmsFilterClassBean filterBean = mSubDatas.get(i);
            if (mSelectSecondId.equalsIgnoreCase(filterBean.filterId)) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) mSecondLevelList.getLayoutManager();
                // A child row strictly after the first visible row and before the last two stays
                // where it is; any other position is scrolled to the top.
                if (i > layoutManager.findFirstVisibleItemPosition() && i < layoutManager.findLastVisibleItemPosition() - 1) {
                 return;
                }
                layoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }

    public void setOnFilterClassChangeListener(OnCmsFilterClassChangeListener listener) {
        mChangeListener = listener;
    }
}
