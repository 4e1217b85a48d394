/*
 * Inflates a blank block whose height comes from the module, as a spacer between other modules.
 * setDatas converts the configured height from dp to pixels and applies it to the inner container.
 * A null module or a height of 0 keeps the height from the layout file. The finish listener is
 * called in every case, even when nothing changed.
 */
package com.solveren.consumer.cms.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.solveren.bean.cms.CmsModuleBean;
import com.solveren.consumer.R;
import com.solveren.consumer.cms.impl.CmsBaseView;
import com.solveren.consumer.cms.impl.OnCmsLoadDataFinishListener;
import com.solveren.utils.SizeUtils;

/**
 * 描述：按配置高度显示的空白间隔
 */
public class View0504010101 extends LinearLayout implements CmsBaseView {

    private OnCmsLoadDataFinishListener mFinishListener;
    private Context mContext;
    private LinearLayout llContent;

    public View0504010101(Context context) {
        this(context, null);
    }

    public View0504010101(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public View0504010101(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.cms_view0504010101_layout, this);
        llContent = (LinearLayout) view.findViewById(R.id.ll_content);
    }


    @Override
    public void setDatas(CmsModuleBean mModuleBean, int width, OnCmsLoadDataFinishListener onCmsLoadDataFinishListener) {
        mFinishListener = onCmsLoadDataFinishListener;
        if (mModuleBean!=null && mModuleBean.height!=0){
            // The configured height is read as dp, so the spacer covers the same physical size on
            // any screen density.
            llContent.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,SizeUtils.dp2px(mModuleBean.height)));
        }
        if (null != mFinishListener) {
            mFinishListener.onLoadDataFinish(this);
        }

    }
}
