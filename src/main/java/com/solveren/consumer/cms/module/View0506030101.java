/*
 * Shows a dashed horizontal divider from an inflated layout. The line takes its color from the
 * module's color string when one is given, and the finish listener is then told the module is
 * ready.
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

public class View0506030101 extends LinearLayout implements CmsBaseView {

    private DashedDividerView vLine;
    private OnCmsLoadDataFinishListener mFinishListener;

    public View0506030101(Context context) {
        this(context, null);
    }

    public View0506030101(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public View0506030101(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.cms_view0506030101_layout, this);
        vLine = (DashedDividerView) view.findViewById(R.id.v_line);
    }

    @Override
    public void setDatas(CmsModuleBean moduleBean, int totalWidth, OnCmsLoadDataFinishListener listener) {
        this.mFinishListener = listener;
        // Blank or null color strings keep the color set by the layout. Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse, so the color must be in a format
        // it accepts, such as "#RRGGBB".
        if (moduleBean != null && !StringUtils.isTrimEmpty(moduleBean.color)) {
            vLine.setColor(Color.parseColor(moduleBean.color));
        }
        // Runs even when moduleBean is null, so the host still hears back from this module.
        if (mFinishListener != null) {
            mFinishListener.onLoadDataFinish(this);
        }
    }
}
