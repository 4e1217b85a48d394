/*
 * A LinearLayout that inflates a fixed layout and, once setDatas has been called, makes a single
 * request to the CMS pattern-data API. When the response carries a body, it hides its content
 * container and reports itself to the finish listener. Errors produce no callback at all.
 */
package com.solveren.consumer.cms.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.solveren.api.base.BaseCallback;
import com.solveren.api.cms.CmsManageApi;
import com.solveren.bean.cms.CmsModuleBean;
import com.solveren.bean.cms.CmsRedpacketsResponse;
import com.solveren.consumer.R;
import com.solveren.consumer.cms.impl.CmsBaseView;
import com.solveren.consumer.cms.impl.OnCmsLoadDataFinishListener;
import com.solveren.core.base.ConsumerApplication;

public class View0402010101 extends LinearLayout implements View.OnClickListener, CmsBaseView {
    private Context mContext;
    private CmsModuleBean mCmsModuleBean;
    /**
     * Never changed in this class, so every request asks for page 1.
     */
    private int nextPageNo = 1;
    private LinearLayout llContent;
    /**
     * Called only on a successful response with a body; no method here reports errors to it.
     */
    private OnCmsLoadDataFinishListener mFinishListener;

    public View0402010101(Context context) {
        this(context, null);
    }

    public View0402010101(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public View0402010101(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        View mView = LayoutInflater.from(context).inflate(R.layout.cms_view0402010101_layout, this);
        llContent = mView.findViewById(R.id.ll_content);
        // This view is registered as the content container's click handler, so taps arrive in
        // onClick below.
        llContent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int mLineId = v.getId();
    }

    @Override
    public void setDatas(CmsModuleBean moduleBean, int dispenseWidth, OnCmsLoadDataFinishListener loadDataFinishListener) {
        // moduleBean must not be null, because requestModuleData reads its fields directly.
        this.mCmsModuleBean = moduleBean;
        this.mFinishListener = loadDataFinishListener;
        // Each call issues a new request; there is no check that discards an older response.
        requestModuleData();
    }


    private void requestModuleData() {
        CmsManageApi.getCmsRedpacketsPatternData(mCmsModuleBean.requestUrl, mCmsModuleBean.requestParam, ConsumerApplication.getUserId_2(),
                String.valueOf(mCmsModuleBean.cmsLatitude), String.valueOf(mCmsModuleBean.cmsLongitude), mCmsModuleBean.provId, mCmsModuleBean.cityId, mCmsModuleBean.areaId, nextPageNo, new BaseCallback<CmsRedpacketsResponse>() {
                    @Override
                    public void onSuccess(CmsRedpacketsResponse mResponse) {
                        // mContext is assigned in the constructor, so this check only passes
                        // through.
                        if (mContext == null) return;

                        if (mResponse != null && mResponse.body != null) {
                            // The container is hidden as soon as any body is present, whatever
                            // records it holds.
                            llContent.setVisibility(GONE);

                            if (mFinishListener != null) {
                                mFinishListener.onLoadDataFinish(View0402010101.this);
                            }

                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                    }
                }, this);
    }
}
