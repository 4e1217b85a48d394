/*
 * Shows nearby markets in a ViewPager, one page per market, with its logo, name, distance, an
 * enter icon and a row of store thumbnails. setDatas clears the market list, rebuilds an empty
 * pager and sends a request. A reply that passes the request-counter check appends its records and
 * rebuilds every page. The pager height follows the tallest page measured so far. Clicks on a
 * store, on the enter icon or on the "more" link each build a detail bean and navigate through
 * CmsCommonUtils.
 */
package com.solveren.consumer.cms.module;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solveren.api.base.BaseCallback;
import com.solveren.api.cms.CmsManageApi;
import com.solveren.bean.cms.CmsActionBean;
import com.solveren.bean.cms.CmsDetailBean;
import com.solveren.bean.cms.CmsMarketBean;
import com.solveren.bean.cms.CmsMarketResponse;
import com.solveren.bean.cms.CmsModuleBean;
import com.solveren.consumer.R;
import com.solveren.consumer.cms.impl.CmsBaseView;
import com.solveren.consumer.cms.impl.OnCmsLoadDataFinishListener;
import com.solveren.consumer.cms.util.CmsCommonUtils;
import com.solveren.core.base.ConsumerApplication;
import com.solveren.utils.SizeUtils;
import com.solveren.utils.StringUtils;
import com.solveren.views.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 市场板块
 */
public class View0307010101 extends RelativeLayout implements CmsBaseView, View.OnClickListener {
    /**
     * Sent as the request tag with each market request.
     */
    private final String TAG = "View0307010101";
    private ViewPager mViewPager;
    private TextView mTvMore;                               // 查看更多
    private CmsModuleBean mModuleBean;
    private OnCmsLoadDataFinishListener mFinishListener;

    private List<CmsMarketBean> mDataList = new ArrayList<>();
    private ViewPagerAdapter mPagerAdapter;
    /**
     * Nothing here changes it after it starts at 1. The value -1 stops requestModuleData from
     * sending.
     */
    private int nextPageNo = 1;                             // 下一次加载的页码
    /**
     * Bumped by each setDatas. A reply is applied only if the counter still matches the value read
     * when its request was sent.
     */
    private int mRequestSeq;
    private int mDispenseWidth;
    /**
     * Taken out of the space left for store thumbnails when storeWidth is worked out.
     */
    private int extraWidth = SizeUtils.dp2px(6f);
    /**
     * Largest page height measured so far. It only grows and is copied to the pager's height, so
     * the pager never shrinks, even across setDatas calls.
     */
    private int measureHeight = 0;

    public View0307010101(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.cms_view0307010101_layout, this);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        mViewPager = findViewById(R.id.view_pager);
        mTvMore = findViewById(R.id.tv_more);
        // Leaves a 4dp gap between neighbouring pages.
        mViewPager.setPageMargin(SizeUtils.dp2px(4f));
        // 设置右边箭头
        Drawable arrowRight = context.getResources().getDrawable(R.drawable.arrow_right);
        // The arrow needs explicit bounds, 6dp by 11dp, because setCompoundDrawables uses the
        // bounds as given.
        arrowRight.setBounds(0, 0, SizeUtils.dp2px(6f), SizeUtils.dp2px(11f));
        mTvMore.setCompoundDrawablePadding(SizeUtils.dp2px(6f));
        mTvMore.setCompoundDrawables(null, null, arrowRight, null);
        mTvMore.setOnClickListener(this);
    }

    public View0307010101(Context context) {
        this(context, null);
    }

    public View0307010101(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setDatas(CmsModuleBean cmsModuleBean, int dispenseWidth, OnCmsLoadDataFinishListener listener) {
        this.mDispenseWidth = dispenseWidth;
        this.mModuleBean = cmsModuleBean;
        this.mFinishListener = listener;
        // Only the list and its pages are reset here. nextPageNo and measureHeight keep their
        // values across calls.
        mDataList.clear();
        // With the list just cleared, this sets an adapter with no pages, which removes the old
        // markets at once.
        initViewPagerItemView();
        mRequestSeq++;
        // The "more" link is shown only when more is 2. cmsModuleBean must be non-null, since it
        // is read here before requestModuleData's null check.
        mTvMore.setVisibility(mModuleBean.more == 2 ? VISIBLE : GONE);
        requestModuleData();
    }

    private void requestModuleData() {
        // Sends nothing without a module bean or once paging is marked finished with -1.
        if (mModuleBean == null || nextPageNo == -1) {
            return;
        }
        final int requestSeq = mRequestSeq;

        CmsManageApi.getStoreMarketData(mModuleBean.requestUrl,
                        mModuleBean.requestParam,
                        "" + mModuleBean.cmsLatitude,
                        "" + mModuleBean.cmsLongitude,
                        mModuleBean.provId,
                        mModuleBean.cityId,
                        mModuleBean.areaId,
                        nextPageNo,
                        new BaseCallback<CmsMarketResponse>() {
                            @Override
                            public void onSuccess(CmsMarketResponse cmsMarketResponse) {
                                // Skips the update when no context is available, or for a request
                                // made before the latest setDatas.
                                if (getContext() == null || requestSeq != mRequestSeq) return;
                                // A reply without records changes nothing and does not call the
                                // listener.
                                if (cmsMarketResponse.body != null && cmsMarketResponse.body.records != null && cmsMarketResponse.body.records.size() > 0) {
                                    List<CmsMarketBean> records = cmsMarketResponse.body.records;
                                    // Adds the new markets and rebuilds the pages for the whole
                                    // list, old markets included.
                                    mDataList.addAll(records);
                                    initViewPagerItemView();
                                    // Unlike a one-time notice, the listener is called after every
                                    // reply that adds records.
                                    if (mDataList.size() > 0 && mFinishListener != null) {
                                        mFinishListener.onLoadDataFinish(View0307010101.this);
                                    }
                                }
                            }

                            @Override
                            public void onError(int errorCode, String errorMessage) {
                                ;//没有数据暂时不管
                            }
                        }, TAG);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_more) {
            // The "more" target is the action of the module's first component. Nothing happens
            // when there is no component or no action.
            if (mModuleBean == null || mModuleBean.coms == null || mModuleBean.coms.size() == 0) return;
            CmsActionBean mCmsActionBean = mModuleBean.coms.get(0).action;

            if (mCmsActionBean == null) return;

            CmsDetailBean mCmsDetailBean = mCmsActionBean.getDetailBean();
            // Passes the module bean to the detail bean before navigating.
            mCmsDetailBean.setLocationInfo(mModuleBean);
            CmsCommonUtils.jumpForStringActionType(view.getContext(), mCmsActionBean.typeId, mCmsActionBean.dstViewId, mCmsDetailBean);
        }
    }

    /**
     * Inflates fresh views for every market on each call and installs them in a new adapter.
     */
    private void initViewPagerItemView() {
        ArrayList<View> mViewList = new ArrayList<>();

        for (int i = 0; i < mDataList.size(); i++) {
            CmsMarketBean mMarketBean = mDataList.get(i);

            View view = LayoutInflater.from(getContext()).inflate(R.layout.cms_view0307010101_market_item_layout, null);
            // 市场logo
            RoundedImageView logoView = (RoundedImageView) view.findViewById(R.id.riv_market_logo);
            // Gives a gray placeholder and centre crop. The same options are reused for the store
            // logos below.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.color.bg_gray)
                    .centerCrop();
            Glide.with(ConsumerApplication.getInstance().getApplicationContext())
                    .load(mMarketBean.marketLogo)
                    .apply(options)
                    .into(logoView);

            // 市场名称
            TextView tvName = (TextView) view.findViewById(R.id.tv_market_name);
            tvName.setText(StringUtils.isEmpty(mMarketBean.marketName) ? "" : mMarketBean.marketName);

            // 距离
            TextView tvDistance = (TextView) view.findViewById(R.id.tv_market_distance);
            double distance = mMarketBean.distance;
            // Distances above 1000 are divided by 1000 and shown with one decimal place and "km".
            // Others, including exactly 1000, are shown with no decimals and "m". For example,
            // 2350 becomes 2.35 formatted to one place with "km", and 800 becomes "800m".
            String strDistance = distance > 1000 ? StringUtils.moneyFormat(distance / 1000, 1) + "km" : StringUtils.moneyFormat(distance, 0) + "m";
            tvDistance.setText(strDistance);

            // 进入
            View iconView = view.findViewById(R.id.iv_enter_market_index);
            // The market bean is stored on the icon, so mMarketClickListener can read it back.
            iconView.setTag(R.id.iv_enter_market_index, mMarketBean);
            iconView.setOnClickListener(mMarketClickListener);

            LinearLayout llContainer = (LinearLayout) view.findViewById(R.id.ll_store_container);
            // store的宽度
            // （dispenseWidth - 36dp - 60dp - extraWidth）/ 3，四舍五入
            int storeWidth = (int) ((mDispenseWidth - SizeUtils.dp2px(36f) - SizeUtils.dp2px(60f) - extraWidth) * 1.0f / 3f + 0.5f);
            for (int j = 0, length = mMarketBean.stores.size(); j < length; j++) {
                CmsMarketBean.CmsMarketStoreBean mStoreBean = mMarketBean.stores.get(j);

                // 每个store的布局
                View storeView = LayoutInflater.from(getContext()).inflate(R.layout.cms_view0307010101_store_item_layout, null);

                // 设置store的宽度
                TextView tvStoreName = (TextView) storeView.findViewById(R.id.tv_store_name);
                ImageView ivStoreLogo = (ImageView) storeView.findViewById(R.id.iv_store_logo);
                LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(storeWidth, storeWidth);
                ivStoreLogo.setLayoutParams(ivParams);

                tvStoreName.setText(StringUtils.isEmpty(mStoreBean.storename) ? "" : mStoreBean.storename);
                Glide.with(ConsumerApplication.getInstance().getApplicationContext())
                        .load(mStoreBean.logo)
                        .apply(options)
                        .into(ivStoreLogo);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(storeWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Only stores after the first get a 12dp left gap.
                if (j > 0) {
                    params.leftMargin = SizeUtils.dp2px(12f);
                }
                storeView.setLayoutParams(params);

                llContainer.addView(storeView);
                // The store bean is stored on the view, so mStoreClickListener can read it back.
                storeView.setTag(R.id.iv_store_logo, mStoreBean);
                storeView.setOnClickListener(mStoreClickListener);
            }

            // Measuring with 0, 0 means unspecified size in both directions, so the height is the
            // page's natural content height.
            view.measure(0, 0);                                      // 获得宽高
            int measuredHeight = view.getMeasuredHeight();
            if (measuredHeight > measureHeight) {
                measureHeight = measuredHeight;
                mViewPager.getLayoutParams().height = measureHeight;
            }
            mViewList.add(view);
        }

        // Each rebuild installs a new adapter rather than updating the old one.
        mPagerAdapter = new ViewPagerAdapter(mViewList);
        mViewPager.setAdapter(mPagerAdapter);
    }

    /**
     * Opens a store using its storeid, userid and marketType. Views without a store bean tag are
     * ignored.
     */
    private View.OnClickListener mStoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Object tag = view.getTag(R.id.iv_store_logo);
            if (tag instanceof CmsMarketBean.CmsMarketStoreBean) {
                CmsMarketBean.CmsMarketStoreBean storeBean = (CmsMarketBean.CmsMarketStoreBean) tag;
                CmsDetailBean cmsDetailBean = new CmsDetailBean();
                cmsDetailBean.storeId = storeBean.storeid;
                cmsDetailBean.userId = storeBean.userid;
                cmsDetailBean.marketType = storeBean.marketType;
                CmsCommonUtils.jumpForStringActionType(view.getContext(), "N0100000000", "S0100000000", cmsDetailBean);
            }
        }
    };

    /**
     * Opens a market using only its storeid. Views without a market bean tag are ignored.
     */
    private View.OnClickListener mMarketClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Object tag = view.getTag(R.id.iv_enter_market_index);
            if (tag instanceof CmsMarketBean) {
                CmsMarketBean mMarketBean = (CmsMarketBean) tag;
                CmsDetailBean mCmsDetailBean = new CmsDetailBean();
                mCmsDetailBean.storeId = mMarketBean.storeid;
                CmsCommonUtils.jumpForStringActionType(view.getContext(), "N0100000000", "B0100000000", mCmsDetailBean);
            }
        }
    };

    /**
     * Serves prebuilt page views. instantiateItem attaches the view and returns it as the page
     * key, so isViewFromObject is a plain identity check and destroyItem detaches the same view.
     */
    private static class ViewPagerAdapter extends PagerAdapter {
        private List<View> mViewList;

        public ViewPagerAdapter(List<View> mViewList) {
            this.mViewList = mViewList;
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mViewList.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
