/*
 * Draws a horizontal line from an inflated layout and colors it from the module. setDatas recolors
 * the line only when the module has a non-empty color string; otherwise the layout's own color
 * stays. The finish listener is called in every case, including a null module.
 */
package com.solveren.consumer.cms.module;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.solveren.bean.cms.CmsModuleBean;
import com.solveren.consumer.R;
import com.solveren.consumer.cms.impl.CmsBaseView;
import com.solveren.consumer.cms.impl.OnCmsLoadDataFinishListener;
import com.solveren.utils.StringUtils;
import com.alrevex.widget.DashedDividerView;

/**
 * 描述： 实线
 * <p>
 */

public class View0506010101 extends LinearLayout implements CmsBaseView {
    private OnCmsLoadDataFinishListener mFinishListener;
    private DashedDividerView vLine;

    public View0506010101(Context context) {
        this(context, null);
    }

    public View0506010101(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public View0506010101(Context mContext, AttributeSet attrs, int defStyleAttr) {
        super(mContext, attrs, defStyleAttr);
        initView(mContext);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.cms_view0506010101_layout, this);
        // The line is looked up once after inflation, and setDatas reuses it for every later
        // recolor.
        vLine = (DashedDividerView) view.findViewById(R.id.v_line);
    }

    @Override
    public void setDatas(CmsModuleBean mModuleBean, int width, OnCmsLoadDataFinishListener onCmsLoadDataFinishListener) {
        mFinishListener = onCmsLoadDataFinishListener;
        if (mModuleBean!=null){
            if (!StringUtils.isEmpty(mModuleBean.color)){
                // The color string must be in a form Color.parseColor accepts, such as #RRGGBB.
                vLine.setColor(Color.parseColor(mModuleBean.color));
            }
        }

        if (null != mFinishListener) {
            mFinishListener.onLoadDataFinish(this);
        }
    }

}
