/*
 * Renders a CMS module's headlines as a vertical list of image-and-text news rows, with one
 * CmsImageAndTextNewsView per headline. setDatas keeps the module bean and the finish listener,
 * then requests the data. On success, the view's children are replaced with rows built from each
 * headline's title, intro and image. Each row gets its own action wiring.
 */
package com.solveren.consumer.cms.module;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.solveren.api.base.BaseCallback;
import com.solveren.api.cms.CmsManageApi;
import com.solveren.bean.cms.CmsModuleBean;
import com.solveren.bean.cms.CmsTopLineResponse;
import com.solveren.consumer.cms.impl.CmsBaseView;
import com.solveren.consumer.cms.impl.OnCmsLoadDataFinishListener;
import com.solveren.consumer.cms.widget.CmsImageAndTextNewsView;

import java.util.List;

/**
 * 公告列表
 */
public class View0202060101 extends LinearLayout implements CmsBaseView {
    private Context mContext;
    private CmsModuleBean mCmsModuleBean;
    private OnCmsLoadDataFinishListener mFinishListener;

    public View0202060101(Context context) {
        this(context, null);
    }

    public View0202060101(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * No layout is inflated here; every child comes from the response.
     */
    public View0202060101(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public void setDatas(CmsModuleBean bean, int width, OnCmsLoadDataFinishListener finishListener) {
        this.mCmsModuleBean = bean;
        this.mFinishListener = finishListener;
        requestModuleData();
    }

    private void requestModuleData() {
        CmsManageApi.getCmsHeaderLinesPatternData(mCmsModuleBean.requestUrl, mCmsModuleBean.requestParam, new BaseCallback<CmsTopLineResponse>() {
            @Override
            public void onSuccess(CmsTopLineResponse response) {
                if (null == mContext) {
                    return;
                }
                if (null != response && null != response.body) {
                    final List<CmsTopLineResponse.CmsTopLineResponseBody.HeadlinesBean> headlines = response.body.getHeadlines();
                    // Old rows are removed for any non-null body, so an empty headline list leaves
                    // the view empty.
                    removeAllViews();
                    if (null != headlines && headlines.size() > 0) {
                        for (int i = 0; i < headlines.size(); i++) {
                            final CmsTopLineResponse.CmsTopLineResponseBody.HeadlinesBean bean = headlines.get(i);
                            CmsImageAndTextNewsView itemLayout = new CmsImageAndTextNewsView(mContext);
                            itemLayout.setContent(bean.getTitle(), bean.getIntro(), bean.getImg());

                            // Each row receives the page id, this module's id and its index i; the
                            // third row, for example, is passed 2.
                            itemLayout.setAction(bean, mCmsModuleBean.dependViewId, "0202060101", i);

                            addView(itemLayout);
                        }
                        // Completion is reported only when at least one row was added. An empty
                        // list, a null body or a failed request (onError is empty) never calls the
                        // listener.
                        if (null != mFinishListener) {
                            mFinishListener.onLoadDataFinish(View0202060101.this);
                        }
                    }
                }
            }

            @Override
            public void onError(int status, String message) {
            }
        }, this);
    }
}
