/*
 * Shows one banner image whose width comes from the host and whose height is one third of that
 * width. Tapping the image opens the red-packet recommendation screen and passes along the module
 * bean. If the bean has no non-blank image URL, the view stays empty and the finish listener is
 * never told.
 */
package com.solveren.consumer.cms.module;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solveren.bean.cms.CmsModuleBean;
import com.solveren.consumer.R;
import com.solveren.consumer.cms.impl.CmsBaseView;
import com.solveren.consumer.cms.impl.OnCmsLoadDataFinishListener;
import com.solveren.consumer.cms.ui.CmsRedPacketRecommendActivity;
import com.solveren.utils.StringUtils;

/**
 * @Description : 红包商家推荐
 */
public class View0403010101 extends LinearLayout implements CmsBaseView {
    /**
     * Together with HEIGHT_WEIGHT this sets a 360:120, i.e. 3:1, width-to-height ratio.
     */
    private static final int WIDTH_WEIGHT= 360;
    private static final int HEIGHT_WEIGHT= 120;
    private int mDispenseWidth;
    private OnCmsLoadDataFinishListener mFinishListener;

    public View0403010101(Context context) {
        this(context, null);
    }

    public View0403010101(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public View0403010101(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Fills the parent's width and wraps its content's height.
        setLayoutParams(layoutParams);
    }

    @Override
    public void setDatas(CmsModuleBean moduleBean, int dispenseWidth, OnCmsLoadDataFinishListener loadDataFinishListener) {
        this.mFinishListener = loadDataFinishListener;
        this.mDispenseWidth = dispenseWidth;
        // Clearing first keeps repeated setDatas calls from stacking several banners.
        removeAllViews();
        //按宽高权重计算图片高度
        // Integer math, e.g. 1080 * 120 / 360 = 360. The height is computed on every call, so it
        // follows dispenseWidth when the width changes.
        int contentHeight = (dispenseWidth * HEIGHT_WEIGHT / WIDTH_WEIGHT );
        if (moduleBean != null && !StringUtils.isTrimEmpty(moduleBean.img) && !StringUtils.isTrimEmpty(moduleBean.img)) {
            ImageView mImageView = new ImageView(getContext());
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The image gets the exact width from the host and the derived height, not the
            // parent's size.
            LayoutParams layoutParams = new LinearLayout.LayoutParams(mDispenseWidth, contentHeight);
            mImageView.setLayoutParams(layoutParams);
            RequestOptions options = new RequestOptions().centerCrop().placeholder(R.color.bg_gray);
            Glide.with(getContext().getApplicationContext()).load(moduleBean.img).apply(options).into(mImageView);

            mImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops if the context is missing before the activity is started.
                    if (getContext() == null) return;
                    if (moduleBean != null) {
                        Intent mIntent = new Intent(getContext(), CmsRedPacketRecommendActivity.class);
                        // The module bean captured from this setDatas call is passed whole as an
                        // intent extra.
                        mIntent.putExtra("cms_bean_key", moduleBean);
                        getContext().startActivity(mIntent);

                    }
                }
            });

            addView(mImageView);
            if (mFinishListener != null) {
                // Called only after the image has been added, so the listener sees a view that
                // already has content.
                mFinishListener.onLoadDataFinish(this);
            }
        }

    }
}
