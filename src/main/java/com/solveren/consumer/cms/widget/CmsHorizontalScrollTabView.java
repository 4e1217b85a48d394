/*
 * Builds a horizontal tab strip from a response's tab list and an optional "more" entry that opens
 * the more entry's action. Each tab keeps its destination view id as its tag, shows an icon when
 * one is given and a title otherwise, and is turned red when selected and grey when unselected.
 * The listener is turned off while tabs are rebuilt and then told about the first tab directly, so
 * later selections reach it through onTabSelected.
 */
package com.solveren.consumer.cms.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solveren.bean.cms.CmsComponentBean;
import com.solveren.bean.cms.CmsFrameResponse;
import com.solveren.consumer.R;
import com.solveren.consumer.cms.util.CmsCommonUtils;
import com.solveren.utils.StringUtils;

public class CmsHorizontalScrollTabView extends RelativeLayout implements TabLayout.OnTabSelectedListener {

    private OnItemTabSelectedListener mSelectedListener;

    private TabLayout mTabLayout;

    private TextView mTvMore;

    private Context mContext;


    public CmsHorizontalScrollTabView(Context context) {
        this(context,null);
    }

    public CmsHorizontalScrollTabView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CmsHorizontalScrollTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
       mContext = context;
        LayoutInflater.from(context).inflate(R.layout.cms_common_horizontal_scroll_tab_layout, this);
        mTabLayout = (TabLayout) findViewById(R.id.tl_horizontal_tab);
        mTvMore = findViewById(R.id.tv_more);
        mTabLayout.addOnTabSelectedListener(this);
    }

    public void setDataList(final CmsFrameResponse.CmsHeadViewResponseBodyScrollable data, OnItemTabSelectedListener selectedListener){
        // A null response changes nothing; a response with no tabs keeps the old tabs but stores
        // the new listener.
        if(data==null) return;
        mSelectedListener = selectedListener;
        if(data.tabs==null || data.tabs.size()==0) return;
        // The listener is cleared while tabs are added, so a selection made by TabLayout during
        // the rebuild is not reported.
        mSelectedListener = null;
        mTabLayout.removeAllTabs();
        for(int i = 0;i< data.tabs.size();i++){
            CmsComponentBean componentBean = data.tabs.get(i);
            // An entry with no action or a blank destination id makes no tab, so tab positions can
            // differ from indexes in data.tabs.
            if(componentBean==null || componentBean.action==null || StringUtils.isTrimEmpty(componentBean.action.dstViewId)) continue;
            TabLayout.Tab tabItem = mTabLayout.newTab();
            // The destination id is kept as the tab's tag and handed back with the position on
            // each selection.
            tabItem.setTag(componentBean.action.dstViewId);
            tabItem.setCustomView(R.layout.cms_common_horizontal_scroll_tab_item_layout);
            TextView tvName = tabItem.getCustomView().findViewById(R.id.tv_tab_name);
            ImageView ivTabIcon = tabItem.getCustomView().findViewById(R.id.iv_tab_icon);
            // When an icon URL is present the title is hidden and Glide loads the image through
            // the application context.
            if(!StringUtils.isTrimEmpty(componentBean.icon)){
                tvName.setVisibility(GONE);
                ivTabIcon.setVisibility(VISIBLE);
                Glide.with(getContext().getApplicationContext()).load(componentBean.icon).into(ivTabIcon);
            }else{
                tvName.setVisibility(VISIBLE);
                ivTabIcon.setVisibility(GONE);
                tvName.setText(!StringUtils.isTrimEmpty(componentBean.title)?componentBean.title:"");
            }
            // The first added tab starts red, matching the direct callback for position 0 below.
            tvName.setTextColor(getContext().getResources().getColor(mTabLayout.getTabCount()==0?R.color.app_color_red:R.color.app_color_ff333333));
            mTabLayout.addTab(tabItem);
        }
        // The more entry is shown whenever it exists, but it only gets a click handler when it has
        // an action; without one any earlier handler is removed.
        if(data.more!=null){
            mTvMore.setVisibility(VISIBLE);
            if(data.more.action!=null){
                mTvMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CmsCommonUtils.jumpForStringActionType(mContext,data.more.action.typeId,data.more.action.dstViewId, data.more.action.getDetailBean());
                    }
                });
            }else{
                mTvMore.setOnClickListener(null);
            }
        }else{
            mTvMore.setVisibility(GONE);
        }
        // The listener is restored only after every tab has been added.
        mSelectedListener = selectedListener;
        // The listener is told about the first added tab directly, with position 0 and its
        // destination id.
        TabLayout.Tab firstTab = mTabLayout.getTabAt(0);
        if(firstTab!=null) selectedListener.onItemTabSelected(0,(String) firstTab.getTag());
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tab's custom view holds the title, so selection recolours it red before the listener
        // gets the position and destination id.
        TextView tvName = tab.getCustomView().findViewById(R.id.tv_tab_name);
        tvName.setTextColor(getContext().getResources().getColor(R.color.app_color_red));
        if(mSelectedListener!=null){
            mSelectedListener.onItemTabSelected(tab.getPosition(),(String) tab.getTag());
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // An unselected tab's title goes back to the grey text colour.
        TextView tvName = tab.getCustomView().findViewById(R.id.tv_tab_name);
        tvName.setTextColor(getContext().getResources().getColor(R.color.app_color_ff333333));
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    public interface OnItemTabSelectedListener{
        void onItemTabSelected(int position,String viewId);
    }
}
