/*
 * Shows two side-by-side tappable images in a white horizontal row. The first image opens the
 * action of the module's first component and the second opens the action of its second component.
 * setDatas only stores the module bean and notifies the listener; the click handlers read the
 * stored bean when tapped. Both jumps pass the same fixed type string together with the action's
 * destination id and detail bean.
 */
package com.solveren.consumer.cms.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solveren.bean.cms.CmsActionBean;
import com.solveren.bean.cms.CmsComponentBean;
import com.solveren.bean.cms.CmsModuleBean;
import com.solveren.consumer.R;
import com.solveren.consumer.cms.impl.CmsBaseView;
import com.solveren.consumer.cms.impl.OnCmsLoadDataFinishListener;
import com.solveren.consumer.cms.util.CmsCommonUtils;

import java.util.ArrayList;

public class View0507010101 extends LinearLayout implements CmsBaseView {

    private OnCmsLoadDataFinishListener mFinishListener;
    /**
     * Stays null until setDatas runs, so a tap before then returns without doing anything.
     */
    private CmsModuleBean mCmsModuleBean;
    private ImageView mIvFactoyImg;
    private ImageView mIvBrandImg;
    private RelativeLayout mRlMenuFactoy;
    private RelativeLayout mRlMenuBrand;
    private Context mContext;
    private int mDispenseWidth;

    public View0507010101(Context context) {
        this(context, null);
    }

    public View0507010101(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public View0507010101(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setOrientation(HORIZONTAL);
        setBackgroundColor(getResources().getColor(R.color.app_color_white));
        if(mDispenseWidth == 0){
            setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }else{
            setLayoutParams(new LayoutParams(mDispenseWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the parent attaches the layout's views straight into this row, so
        // findViewById can be called on the returned view.
        View view = LayoutInflater.from(context).inflate(R.layout.cms_view0507010101_layout,this);
        mIvFactoyImg = (ImageView) view.findViewById(R.id.iv_factory_img);
        mIvBrandImg = (ImageView) view.findViewById(R.id.iv_brand_img);
        // The first image maps to coms index 0; the size check keeps an empty list from throwing.
        mIvFactoyImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCmsModuleBean == null) {
                    return;
                }
                ArrayList<CmsComponentBean> coms = mCmsModuleBean.coms;
                if (coms != null && coms.size() > 0) {
                    CmsComponentBean cmsComBean = coms.get(0);
                    if (cmsComBean != null) {
                        CmsActionBean action = cmsComBean.action;
                        if (action != null) {
                            // Uses the fixed type string rather than the action's own type, paired
                            // with the component's destination id and detail bean.
                            CmsCommonUtils.jumpForStringActionType(mContext, "N0100000000", action.dstViewId, action.getDetailBean());
                        }
                    }
                }

            }
        });
        // The second image maps to coms index 1 and needs at least two components. With one
        // component, taps on it do nothing.
        mIvBrandImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCmsModuleBean == null) {
                    return;
                }
                ArrayList<CmsComponentBean> coms = mCmsModuleBean.coms;
                if (coms != null && coms.size() > 1) {
                    CmsComponentBean cmsComBean = coms.get(1);
                    if (cmsComBean != null) {
                        CmsActionBean action = cmsComBean.action;
                        if (action != null) {
                            CmsCommonUtils.jumpForStringActionType(mContext, "N0100000000", action.dstViewId, action.getDetailBean());
                        }
                    }
                }
            }
        });
    }

    @Override
    public void setDatas(CmsModuleBean moduleBean, int totalWidth, OnCmsLoadDataFinishListener listener) {
        // No child views are rebuilt here; swapping the bean changes where later taps go, because
        // the click handlers read it at tap time.
        mCmsModuleBean = moduleBean;
        mFinishListener = listener;
        mDispenseWidth = totalWidth;
        // A null listener is allowed and simply skips the callback.
        if (mFinishListener != null) {
            mFinishListener.onLoadDataFinish(this);
        }
    }
}
