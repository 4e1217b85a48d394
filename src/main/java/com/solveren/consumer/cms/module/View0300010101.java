/*
 * Builds a horizontally scrolling tab bar from the module's component list, inflating one item per
 * component, with one tab selected at a time. setDatas rebuilds the tabs and selects the first.
 * When the tabs' natural widths fit inside the given width, it widens every tab by an equal share
 * of the leftover space. A tap on another tab moves the selected state to it, posts its index
 * through EventBus under "tag_cms_subfield_item_click" and smooth-scrolls toward centring it.
 * mSelectedViewList and mSelectedPosition hold the selection state that setDatas and onClick
 * share.
 */
package com.solveren.consumer.cms.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elsabex.MBaseEvent;
import com.solveren.bean.cms.CmsComponentBean;
import com.solveren.bean.cms.CmsModuleBean;
import com.solveren.consumer.R;
import com.solveren.consumer.cms.impl.CmsBaseView;
import com.solveren.consumer.cms.impl.OnCmsLoadDataFinishListener;
import com.solveren.utils.SizeUtils;
import com.solveren.utils.StringUtils;
import com.alrevex.utils.SelectorFactory;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 横向分类标签栏 0300010101
 */
public class View0300010101 extends HorizontalScrollView implements CmsBaseView, View.OnClickListener {
    private LinearLayout mTabContainer;
    /**
     * Holds the label TextView of the selected tab. It has at most one entry, because onClick
     * clears it before adding and setDatas adds only for index 0.
     */
    private List<View> mSelectedViewList;
    /**
     * Index of the selected tab; onClick compares against it so that tapping the current tab does
     * nothing.
     */
    private int mSelectedPosition;
    private List<CmsComponentBean> mDatas;

    public View0300010101(Context context) {
        this(context, null);
    }

    public View0300010101(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public View0300010101(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDatas = new ArrayList<>();
        mSelectedPosition = 0;
        mSelectedViewList = new ArrayList<>(1);
        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.cms_view0300010101_layout, this);
        setBackgroundColor(getResources().getColor(R.color.app_color_white));
        setHorizontalScrollBarEnabled(false);
        // Receives one child per component, so its child indices match positions in mDatas.
        mTabContainer = findViewById(R.id.ll_tab_container);
    }

    @Override
    public void onClick(View view) {
        // The item view carries its index and its label under tags keyed by two view ids, both set
        // in setDatas.
        int position = (Integer) view.getTag(R.id.iv_subField_img);
        TextView textView = (TextView) view.getTag(R.id.tv_subField_name);
        // Nothing happens when there are no tabs or when the tapped tab is already selected.
        if (mSelectedViewList.size() > 0 && position != mSelectedPosition) {
            mSelectedPosition = position;
            mSelectedViewList.get(0).setSelected(false);
            mSelectedViewList.clear();
            textView.setSelected(true);
            mSelectedViewList.add(textView);
            // Subscribers receive the position as a string, such as "3" for the fourth tab.
            EventBus.getDefault().post(new MBaseEvent(String.valueOf(position)), "tag_cms_subfield_item_click");
            scrollToCenter(position);
        }
    }


    @Override
    public void setDatas(CmsModuleBean bean, int width, OnCmsLoadDataFinishListener listener) {
        // 清空数据
        mDatas.clear();
        // Resetting the data, selection and children first lets setDatas run again without
        // stacking old tabs.
        mSelectedViewList.clear();
        mTabContainer.removeAllViews();
        mTabContainer.setPadding(0, 0, 0, 0);
        // With no components the bar stays empty and the listener is not called.
        if(null == bean.coms || bean.coms.size() == 0){
            return;
        }
        mDatas.addAll(bean.coms);

        for (int i = 0; i < mDatas.size(); i++) {
            CmsComponentBean homeHallCustomTabBean = mDatas.get(i);
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.cms_view0300010101_item_layout, null);
            ImageView iv_subField_img = itemView.findViewById(R.id.iv_subField_img);
            TextView tv_subField_name = itemView.findViewById(R.id.tv_subField_name);
            // With an icon, Glide loads it center-cropped, with a gray placeholder, through the
            // application context. Without one, the image is hidden and the label size is set to
            // 16 in scaled pixels, the default unit of setTextSize.
            if (!StringUtils.isEmpty(homeHallCustomTabBean.icon)) {
                RequestOptions options = new RequestOptions().centerCrop().placeholder(R.color.bg_gray);
                Glide.with(getContext().getApplicationContext()).load(homeHallCustomTabBean.icon).apply(options).into(iv_subField_img);
            } else {
                iv_subField_img.setVisibility(GONE);
                tv_subField_name.setTextSize(16);
            }

            if (!StringUtils.isEmpty(homeHallCustomTabBean.title) ) {
                tv_subField_name.setText(homeHallCustomTabBean.title);
                // Label text is dark gray by default and red when pressed or selected, so
                // setSelected alone changes its colour.
                tv_subField_name.setTextColor(
                        SelectorFactory.newColorSelector()
                                .setDefaultColor(getResources().getColor(R.color.color_333333))
                                .setPressedColor(getResources().getColor(R.color.app_color_red))
                                .setSelectedColor(getResources().getColor(R.color.app_color_red))
                                .create()
                );
            } else {
                // Without a title, the label becomes a 50dp by 2dp bar placed 4dp below,
                // transparent normally and red when pressed or selected.
                tv_subField_name.setBackgroundDrawable(
                        SelectorFactory.newShapeSelector()
                                .setDefaultBgColor(getResources().getColor(R.color.transparent))
                                .setPressedBgColor(getResources().getColor(R.color.app_color_red))
                                .setSelectedBgColor(getResources().getColor(R.color.app_color_red))
                                .create()
                );
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(SizeUtils.dp2px(50), SizeUtils.dp2px(2));
                layoutParams.topMargin = SizeUtils.dp2px(4);
                layoutParams.bottomMargin = 0;
                tv_subField_name.setLayoutParams(layoutParams);
            }

            // The first tab starts selected, matching mSelectedPosition of 0.
            if (i == 0) {
                mSelectedPosition = i;
                tv_subField_name.setSelected(true);
                mSelectedViewList.add(tv_subField_name);
            }

            // onClick reads back these two tags.
            itemView.setTag(R.id.iv_subField_img, i);
            itemView.setTag(R.id.tv_subField_name, tv_subField_name);
            itemView.setOnClickListener(this);
            mTabContainer.addView(itemView);
        }

        // 初始化完成之后，计算可以平分宽度之后是可以放下所有的tab
        int tabContainCount = mTabContainer.getChildCount();
        // Sums tab widths, using a positive layout-param width as it is and otherwise measuring
        // with 0 specs (unspecified), and stops as soon as the sum exceeds width.
        int temPrimaryContentWidth = 0;
        for (int i = 0; i < tabContainCount; i++) {
            View contentView = mTabContainer.getChildAt(i);
            ViewGroup.LayoutParams tabLayoutParams = contentView.getLayoutParams();
            int childWidth = 0;
            if (tabLayoutParams.width > 0) {
                childWidth = tabLayoutParams.width;
            } else {
                contentView.measure(0, 0);
                childWidth = contentView.getMeasuredWidth();
            }
            temPrimaryContentWidth += childWidth;
            if (temPrimaryContentWidth > width) {
                break;
            }
        }
        // Tabs that fit share the leftover space evenly. With width 1080, tabs totalling 780 and 4
        // tabs, (1080 - 780) / 4 is integer division giving 75; adding 0.5f and casting truncates
        // back to 75, so each tab becomes its measured width plus 75.
        if (temPrimaryContentWidth < width) {
            int picksWidth = (int) ((width - temPrimaryContentWidth) / mDatas.size() + 0.5f);
            int tabContainerCount = mTabContainer.getChildCount();
            for (int i = 0; i < tabContainerCount; i++) {
                View contentView = mTabContainer.getChildAt(i);
                ViewGroup.LayoutParams contentLayoutParams = contentView.getLayoutParams();
                contentView.measure(0, 0);
                contentLayoutParams.width = contentView.getMeasuredWidth() + picksWidth;
            }
        }

        // 结束回调
        if (null != listener && mDatas.size() > 0) {
            // Reached whenever at least one tab was built.
            listener.onLoadDataFinish(View0300010101.this);
        }
    }

    /**
     * Targets a scroll x that puts the tab's centre at half the screen width, not this view's
     * width. For example, left 600, width 200 and screen 1080 give 700 - 540 = 160.
     */
    private void scrollToCenter(int position) {
        View selectedTab = mTabContainer.getChildAt(position);
        int scollerViewX = selectedTab.getLeft();
        int selectedTabWidth = selectedTab.getMeasuredWidth();
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int selectedTabCenterX = scollerViewX + selectedTabWidth / 2;
        smoothScrollTo((selectedTabCenterX - screenWidth / 2), 0);
    }
}
