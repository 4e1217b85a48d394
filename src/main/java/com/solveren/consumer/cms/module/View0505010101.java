/*
 * Paints this view's background with the module's configured color as a plain color block. The
 * color is applied only when it is non-blank, and the finish listener is called in every case.
 */
package com.solveren.consumer.cms.module;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.solveren.bean.cms.CmsModuleBean;
import com.solveren.consumer.cms.impl.CmsBaseView;
import com.solveren.consumer.cms.impl.OnCmsLoadDataFinishListener;
import com.solveren.utils.StringUtils;

/**
 * 描述：按配置颜色显示背景的色块
 */
public class View0505010101 extends LinearLayout implements CmsBaseView {

    private OnCmsLoadDataFinishListener mFinishListener;
    private int padding;

    public View0505010101(Context context) {
        this(context, null);
    }

    public View0505010101(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public View0505010101(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void setDatas(CmsModuleBean mModuleBean, int width, OnCmsLoadDataFinishListener onCmsLoadDataFinishListener) {
        mFinishListener = onCmsLoadDataFinishListener;

        if (mModuleBean!=null && !StringUtils.isTrimEmpty(mModuleBean.color)){
            // The string must be in a form Color.parseColor accepts, such as #RRGGBB or #AARRGGBB.
            setBackgroundColor(Color.parseColor(mModuleBean.color));
        }

        if (null != mFinishListener) {
            mFinishListener.onLoadDataFinish(this);
        }
    }

}
