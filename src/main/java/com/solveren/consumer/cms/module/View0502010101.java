/*
 * Shows a module's components as a swipeable carousel of grid pages, with a row of dots under it
 * marking the current page. setDatas copies the components, splits them into pages of at most ten,
 * and builds one View0502020101 grid for each page through setTenNumData. It then rebuilds one dot
 * per page and calls the finish listener. QuickAdapter hands the page views in picList straight to
 * the ViewPager. onPageSelected recolors the dots, and it relies on the dot row having the same
 * count and order as picList.
 */
package com.solveren.consumer.cms.module;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solveren.bean.cms.CmsComponentBean;
import com.solveren.bean.cms.CmsModuleBean;
import com.solveren.consumer.R;
import com.solveren.consumer.cms.impl.CmsBaseView;
import com.solveren.consumer.cms.impl.OnCmsLoadDataFinishListener;
import com.solveren.utils.SizeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：轮播banner的view
 * <p>
 */

public class View0502010101 extends LinearLayout implements ViewPager.OnPageChangeListener, CmsBaseView {

    private ViewPager quickViewpager;
    private LinearLayout itemContainerIndicator;
    /**
     * Page views shown by the pager, one grid per group of up to ten components. The adapter reads
     * this list directly, and onPageSelected uses its size as the dot count.
     */
    private List<View> picList = new ArrayList<>();
    private QuickAdapter quickAdapter;

    private LinearLayout viewPagerContainer;//viewpager的容器
    private OnCmsLoadDataFinishListener mFinishListener;

    /**
     * Working copy of the module's components, cleared and refilled on each setDatas call.
     */
    private List<CmsComponentBean> allData = new ArrayList<>();
    private Context mContext;

    private static final int WIDTH_WEIGHT = 1080;
    private static final int HEIGHT_WEIGHT = 584;
    private static final int HEIGHT_WEIGHT_ONE = 292;

    public View0502010101(Context context) {
        this(context, null);
    }

    public View0502010101(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public View0502010101(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.cms_view0502010101_layout, this);
        quickViewpager = (ViewPager) view.findViewById(R.id.quick_viewpager);
        itemContainerIndicator = (LinearLayout) view.findViewById(R.id.item_container_indicator);
        viewPagerContainer = (LinearLayout) view.findViewById(R.id.viewpager_container);

        quickAdapter = new QuickAdapter();
        quickViewpager.setAdapter(quickAdapter);

        // The view listens to its own pager so the dots can follow the selected page.
        quickViewpager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Dot i is created for page i in setDatas, so the indexes line up. Every dot is reset to
        // gray first, then only the selected one is turned dark.
        for (int i = 0; i < picList.size(); i++) {
            ImageView dot = (ImageView) itemContainerIndicator.getChildAt(i);
            dot.setImageResource(R.drawable.cms_shape_dot_gray_bg);
            if (position == i) {
                dot.setImageResource(R.drawable.cms_shape_dot_dark_bg);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void setDatas(CmsModuleBean mModuleBean, int width, final OnCmsLoadDataFinishListener onCmsLoadDataFinishListener) {
        // Both lists are emptied and the adapter notified before rebuilding. The adapter then
        // reports POSITION_NONE for every old page, so the pager detaches them even if the new
        // module yields no pages.
        picList.clear();
        allData.clear();
        quickAdapter.notifyDataSetChanged();
        mFinishListener = onCmsLoadDataFinishListener;
        if (mModuleBean!=null) {
            ArrayList<CmsComponentBean> coms = mModuleBean.coms;
            if (coms != null && coms.size()>0){
                allData.addAll(coms);
                // Example with 23 components: i takes 0, 10 and 20. At i = 20 the check 13 < 20
                // holds, so the last page gets subList(20, 23), and the pages hold 10, 10 and 3
                // items. Exactly 10 components take the else branch and make one page.
                if (allData.size() >10){//大于10个图标时每10个分为一页
                        List<CmsComponentBean> list = new ArrayList<>();
                        int size = allData.size();
                        for (int i = 0; i < size; i = i + 10) {
                            // One list object is cleared and reused for every page. This works
                            // because setTenNumData copies the list into the page's own data
                            // before the next clear.
                            list.clear();
                            if (size-10<i){
                                list.addAll(allData.subList(i,size));
                            }else {
                                list.addAll(allData.subList(i, i + 10));
                            }
                            View0502020101 view0502020101 = new View0502020101(mContext);
                            view0502020101.setTenNumData(mModuleBean,list);
                            picList.add(view0502020101);
                    }
                }else {
                    View0502020101 view0502020101 = new View0502020101(mContext);
                    view0502020101.setTenNumData(mModuleBean,allData);
                    picList.add(view0502020101);
                }

                quickAdapter.notifyDataSetChanged();

                // Old dots are removed first so repeated setDatas calls do not stack indicators.
                itemContainerIndicator.removeAllViews();
                for (int i = 0; i < picList.size(); i++) {
                    // 初始化 dot view
                    ImageView dot = new ImageView(getContext());
                    dot.setImageResource(R.drawable.cms_shape_dot_gray_bg);
                    // Only the dot at index 0 starts dark, to match the pager's first page.
                    if (i == 0) {
                        dot.setImageResource(R.drawable.cms_shape_dot_dark_bg);
                    }
                    int w = SizeUtils.dp2px(6);
                    int h = SizeUtils.dp2px(6);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
                    params.leftMargin = SizeUtils.dp2px(6);
                    params.bottomMargin = SizeUtils.dp2px(6);
                    itemContainerIndicator.addView(dot, params);
                }

                // A single page needs no indicator, so the dot row is hidden.
                if (picList.size()>1){
                    itemContainerIndicator.setVisibility(VISIBLE);
                }else {
                    itemContainerIndicator.setVisibility(GONE);
                }

                // The listener is only reached when the module has at least one component. A null
                // module or an empty list leaves the pager empty and the listener uncalled.
                if (null != mFinishListener) {
                    mFinishListener.onLoadDataFinish(this);
                }
            }
        }
    }

    private class QuickAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object; //这个根据需求而定，根据key来绑定view和请求object是否成功的，这个是viewpager自带的方法，必须要实现
        }

        @Override
        public int getCount() {
            return picList != null ? picList.size() : 0;
        }

        @Override
        public int getItemPosition(Object object) {
            // Views no longer in picList return POSITION_NONE, so the pager destroys them on
            // notifyDataSetChanged. Views still present keep their list index.
            int index = picList.indexOf(object);
            return index >= 0 ? index : POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Page views are built once in setDatas and reused here. Android rejects adding a view
            // that already has a parent, so destroyItem must detach each view before it can be
            // added again.
            View view = picList.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

}
