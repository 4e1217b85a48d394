/*
 * Full-width, auto-scrolling image banner for one CMS module. setDatas sizes the view from the
 * module's size ratio and requests advertising entries from the module's request URL. The success
 * callback keeps the entries, builds the banner from those with a non-blank image, then hands the
 * view to the finish listener. A click on a banner page opens that entry's action and logs an
 * analytics event. Auto-scroll starts after each refresh and stops when the view leaves the
 * window.
 */
package com.solveren.consumer.cms.module;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solveren.api.base.BaseCallback;
import com.solveren.api.cms.CmsManageApi;
import com.solveren.bean.cms.CmsAdvertisingBean;
import com.solveren.bean.cms.CmsAdvertisingResponse;
import com.solveren.bean.cms.CmsModuleBean;
import com.solveren.consumer.R;
import com.solveren.consumer.cms.impl.CmsBaseView;
import com.solveren.consumer.cms.impl.OnCmsLoadDataFinishListener;
import com.solveren.consumer.cms.util.CmsCommonUtils;
import com.solveren.core.talkingdata.TalkingDataManager;
import com.solveren.utils.ScreenUtils;
import com.solveren.utils.SizeUtils;
import com.solveren.utils.StringUtils;
import com.solveren.views.viewpager.BannerViewPager;
import com.solveren.views.viewpager.indicator.animation.AnimationType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


public class View0101010101 extends BannerViewPager implements CmsBaseView {
    /**
     * Default aspect ratio of 360 wide to 160 high, used by initView before setDatas supplies a
     * module size.
     */
    private static final int WIDTH_WEIGHT = 360;
    private static final int HEIGHT_WEIGHT = 160;

    private CmsModuleBean mCmsModuleBean;
    private OnCmsLoadDataFinishListener mFinishListener;
    /**
     * Entries from the last successful response with non-empty content; refreshUI and the click
     * handler both read it.
     */
    private List<CmsAdvertisingBean> componenList;
    /**
     * Loads each banner image URL with Glide through the application context, center-cropped, with
     * a gray placeholder shown while it loads.
     */
    private OnSetBannerItemViewListener<String> mOnSetBannerItemViewListener = new OnSetBannerItemViewListener<String>() {
        @Override
        public void setBannerItemView(String data, ImageView imageView, int position) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            RequestOptions placeholderRequestOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.color.bg_gray);
            Glide.with(getContext().getApplicationContext())
                    .load(data)
                    .apply(placeholderRequestOptions)
                    .into(imageView);
        }
    };

    public View0101010101(Context context) {
        this(context, null);
    }

    public View0101010101(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setScrollDuration(400);
        setInterval(5000);
        setIndicatorAnimationType(AnimationType.SLIDE);
        setIndicatorLayoutGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        setIndicatorLayoutMarginBottom(SizeUtils.dp2px(6f));
        setIndicatorRadius(SizeUtils.dp2px(4f));
        setIndicatorSelectedColor(Color.parseColor("#FF4e3D"));
        setIndicatorUnselectedColor(Color.parseColor("#7FFFFFFF"));

        // Sizes the view to the screen width at the default ratio, e.g. a 1080 px screen gives
        // 1080 * 160 / 360 = 480 px high; setDatas may replace these params.
        int screenWidth = ScreenUtils.getScreenWidth();
        int height = (int) (screenWidth * 1.0f * HEIGHT_WEIGHT / WIDTH_WEIGHT);
        setLayoutParams(new FrameLayout.LayoutParams(screenWidth, height));
    }

    @Override
    public void setDatas(CmsModuleBean data, int width, OnCmsLoadDataFinishListener listener) {
        mCmsModuleBean = data;
        mFinishListener = listener;
        // size is given as "width*height"
        if (!StringUtils.isEmpty(mCmsModuleBean.size) && mCmsModuleBean.size.contains("*")) {
            String[] weigths = mCmsModuleBean.size.split("[*]");
            if (weigths.length == 2) {
                try {
                    int weightList = Integer.parseInt(weigths[0]);
                    int weightListH = Integer.parseInt(weigths[1]);
                    // Keeps the given width and scales the height by the module ratio, e.g. width
                    // 1080 and size "750*300" give 1080 * 300 / 750 = 432 px; setScaleWH passes
                    // the same ratio on to the banner.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, (int) (width * weightListH * 1.0f / weightList));
                    setLayoutParams(layoutParams);
                    setScaleWH(weightList, weightListH);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The request is sent whether or not the size was parsed.
        requestAdvertisingData();
    }

    private void requestAdvertisingData() {
        CmsManageApi.getCmsAdvertisingPatternData(mCmsModuleBean.requestUrl, mCmsModuleBean.requestParam, new BaseCallback<CmsAdvertisingResponse>() {
            @Override
            public void onSuccess(CmsAdvertisingResponse response) {
                // The callback can arrive later, so it returns without touching the view when no
                // context is available.
                if (getContext() == null) {
                    return;
                }
                if (response.body != null) {
                    // Only a non-null, non-empty content list updates the banner and calls
                    // onLoadDataFinish; other responses and errors leave the view unchanged and
                    // never call the listener.
                    if (response.body.content != null && response.body.content.size() > 0) {
                        componenList = response.body.content;
                        refreshUI();
                        if (mFinishListener != null) {
                            mFinishListener.onLoadDataFinish(View0101010101.this);
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
            }
        }, this);
    }

    private void refreshUI() {
        // Both lists are filled in step, so an index into bannerImList names the same entry in
        // bannerBeanList. Entries with blank images are dropped from both, so banner positions
        // follow the filtered list, not componenList.
        List<String> bannerImList = new ArrayList<>();
        List<CmsAdvertisingBean> bannerBeanList = new ArrayList<>();
        if (componenList != null) {
            for (CmsAdvertisingBean bean : componenList) {
                if (!StringUtils.isTrimEmpty(bean.img)) {
                    bannerImList.add(bean.img);
                    bannerBeanList.add(bean);
                }
            }
            // With no usable image, setBannerDataList is skipped and the banner keeps whatever
            // data it already had.
            if (bannerImList.size() > 0) {
                setBannerDataList(bannerImList, mOnSetBannerItemViewListener);
            }
            setOnBannerItemViewClickListener(new OnBannerItemViewClickListener() {
                @Override
                public void bannerItemViewClick(int position, View view, ViewGroup parent) {
                    if (componenList != null && position < bannerBeanList.size()) {
                        CmsCommonUtils.jumpForIntActionType(getContext(), bannerBeanList.get(position).type, bannerBeanList.get(position).getDetailBean());
                        if (position < bannerImList.size()) {
                            Map<String, String> map = new HashMap<>();
                            String img = bannerImList.get(position);
                            // The event label is the image's last path segment including its
                            // slash, e.g. "a/b/c.png" gives "/c.png"; an image with no slash gives
                            // an empty label.
                            int start = img.lastIndexOf("/");
                            String itemImg = "";
                            if (start != -1) {
                                itemImg = img.substring(start);
                            }
                            // The event attributes carry the page id, this module's number, the
                            // full image URL and the clicked position.
                            map.put("所属页面id", mCmsModuleBean.dependViewId);
                            map.put("模块id", "0101010101");
                            map.put("图片url", img);
                            map.put("序号", position + "");
                            TalkingDataManager.onEvent("C0007", itemImg, map);
                        }
                    }
                }
            });
            // With one image or none, swiping is turned off and the indicator hidden; auto-scroll
            // is still started below.
            if (bannerImList.size() < 2) {
                setCanScroll(false);
                setIndicatorIsShow(false);
            }
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the auto-scroll timer on detach, so paging does not continue for a view that is
        // off the window.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
