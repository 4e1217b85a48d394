/*
 * Builds a row of filter headers, one equal-width cell per filter entry that has at least one
 * head. setFilterDatas rebuilds the row and the indicator list; setDatas does nothing. A click on
 * a header greys out all headers, highlights the clicked one and passes its entry index and
 * current text to the listener. setCurrentFilterText and changeOptionIndicator look headers up by
 * the same entry index.
 */
package com.solveren.consumer.cms.module;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solveren.bean.cms.CmsFilterClassBean;
import com.solveren.bean.cms.CmsFilterClassResponse;
import com.solveren.bean.cms.CmsModuleBean;
import com.solveren.consumer.R;
import com.solveren.consumer.cms.impl.CmsBaseView;
import com.solveren.consumer.cms.impl.OnCmsFilterPatternView;
import com.solveren.consumer.cms.impl.OnCmsLoadDataFinishListener;
import com.solveren.utils.StringUtils;
import com.alrevex.utils.SelectorFactory;

import java.util.ArrayList;

/**
 * 类别筛选栏
 */
public class View0306010101 extends LinearLayout implements CmsBaseView, OnCmsFilterPatternView, View.OnClickListener {
    private LinearLayout mFilterContainer;

    /**
     * Holds one slot per entry, in entry order. Entries without a header hold null.
     */
    private ArrayList<TextView> mFilterIndicatorViewList = new ArrayList<>();
    private ArrayList<CmsFilterClassResponse.CmsFilterBodyBean> mDatas = new ArrayList<>();
    private OnCmsFilterItemOperationListener mFilterItemClickListener;

    public View0306010101(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(LinearLayout.VERTICAL);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.cms_view0306010101_layout, this);
        mFilterContainer = (LinearLayout) findViewById(R.id.ll_filter_indicator_container);
    }

    public View0306010101(Context context) {
        this(context, null);
    }

    public View0306010101(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Nothing is done here. This view is filled only through setFilterDatas.
     */
    @Override
    public void setDatas(CmsModuleBean cmsModuleBean, int dispenseWidth, OnCmsLoadDataFinishListener listener) {

    }

    @Override
    public void setFilterDatas(ArrayList<CmsFilterClassResponse.CmsFilterBodyBean> datas, int dispenseWidth, OnCmsFilterItemOperationListener onCmsFilterItemOperationListener) {
        // Clears the data, the indicators and the child views before rebuilding, so repeated calls
        // don't stack headers.
        this.mDatas.clear();
        this.mDatas.addAll(datas);
        this.mFilterItemClickListener = onCmsFilterItemOperationListener;
        this.mFilterIndicatorViewList.clear();
        this.mFilterContainer.removeAllViews();
        // Splits the width evenly by integer division over all entries, including those that get
        // no header. For example, 1080 over 4 entries gives 270 each. datas must be non-empty,
        // since an empty list makes this divide by zero.
        int itemWidth = dispenseWidth / datas.size();

        for (int i = 0; i < datas.size(); i++) {
            CmsFilterClassResponse.CmsFilterBodyBean mCmsFilterBodyBean = datas.get(i);
            // 筛选头
            ArrayList<CmsFilterClassBean> filterHeadComponent = mCmsFilterBodyBean.filterHeadComponent;
            // Only entries with at least one head get a header. Its title is the first head's
            // filterName, or "" when empty. Other entries hold null in the indicator list, so its
            // indices stay the entry indices that the tag and the container use.
            if (filterHeadComponent.size() > 0) {
                // 布局
                View view = LayoutInflater.from(getContext()).inflate(R.layout.cms_common_class_filter_indicator_item_layout, null);
                // Fixed cell width from itemWidth, full height of the row.
                view.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, LayoutParams.MATCH_PARENT));
                TextView tvOperationSortName = (TextView) view.findViewById(R.id.tv_operation_sort_name);

                String title = filterHeadComponent.get(0).filterName;
                if (StringUtils.isEmpty(title)) title = "";
                tvOperationSortName.setText(title);
                mFilterIndicatorViewList.add(tvOperationSortName);
                mFilterContainer.addView(view);
                // 设置tag
                view.setTag(R.id.tv_operation_sort_name, i);
                // A header with exactly one head and no sub-filters is static: no arrow, a plain
                // white background and no click listener. Any other header gets a pressed selector
                // and handles clicks.
                if (filterHeadComponent.size() == 1 && (filterHeadComponent.get(0).subFilters == null || filterHeadComponent.get(0).subFilters.size() == 0)) {
                    // With no right drawable, changeOptionIndicator returns early for this header,
                    // so its look never changes on selection.
                    tvOperationSortName.setCompoundDrawables(null, null, null, null);
                    view.setBackgroundColor(getResources().getColor(R.color.app_color_white));
                } else {
                    view.setBackgroundDrawable(SelectorFactory.newShapeSelector()
                            .setDefaultBgColor(getResources().getColor(R.color.app_color_white))
                            .setPressedBgColor(getResources().getColor(R.color.app_color_bg_gray))
                            .create());
                    view.setOnClickListener(this);
                }
            } else {
                mFilterIndicatorViewList.add(null);
            }
        }
    }

    @Override
    public void setCurrentFilterText(int selectedIndex, String text) {
        // Indices past the last entry, or of an entry without a header, are ignored.
        if (mFilterIndicatorViewList.size() > selectedIndex && mFilterIndicatorViewList.get(selectedIndex) != null) {
            mFilterIndicatorViewList.get(selectedIndex).setText(text);
        }
    }

    @Override
    public void onClick(View view) {
        // The tag is the entry index stored when the header was built. Only clickable headers
        // reach here.
        int index = (Integer) view.getTag(R.id.tv_operation_sort_name);

        // 设置indicator
        for (int i = 0; i < mFilterIndicatorViewList.size(); i++) {
            // Every header is reset first, so exactly one clickable header ends up highlighted.
            changeOptionIndicator(i, false);
        }

        changeOptionIndicator(index, true);

        if (mFilterItemClickListener != null) {
            // Passes the header's current text, which setCurrentFilterText may have replaced after
            // the build.
            String indicator = mFilterIndicatorViewList.get(index).getText().toString();
            mFilterItemClickListener.onCmsFilterItemOperation(view, index, indicator);
        }
    }

    @Override
    public void changeOptionIndicator(int postion, boolean isSelected) {
        // Indices past the list, or slots without a header, are ignored.
        if (postion >= mFilterIndicatorViewList.size() || mFilterIndicatorViewList.get(postion) == null) return;
        TextView mView = mFilterIndicatorViewList.get(postion);
        // Headers whose arrow was removed, the static ones, keep their colour and have no
        // drawable.
        if (mView.getCompoundDrawables()[2] == null) {
            return;
        }
        Drawable topDrawable = getResources().getDrawable(isSelected ? R.drawable.app_small_red_triangle_icon: R.drawable.icon_triangle_gray);
        // setCompoundDrawables draws with the bounds as they are, so the bounds are set to the
        // drawable's minimum size first.
        topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
        mView.setCompoundDrawables(null, null, topDrawable, null);

        mView.setTextColor(isSelected ? getResources().getColor(R.color.app_color_red) : getResources().getColor(R.color.color_333333));
    }
}
