/*
 * Lists a CMS module's headlines as stacked text news rows. setDatas stores the module bean and
 * listener and requests headlines by the module's requestUrl and requestParam. On success every
 * child is removed and one CmsTextNewsView is added per headline, each given its title, intro and
 * click action. This view inflates no layout of its own, so those rows are its only children.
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
import com.solveren.consumer.cms.widget.CmsTextNewsView;

import java.util.List;

/**
 * @描述 文字新闻_文字新闻编辑样式
 */
public class View0202020101 extends LinearLayout implements CmsBaseView {
    private Context mContext;
    private OnCmsLoadDataFinishListener mFinishListener;
    private CmsModuleBean mCmsModuleBean;

    public View0202020101(Context context) {
        this(context, null);
    }

    public View0202020101(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public View0202020101(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setOrientation(VERTICAL);//垂直方向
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
            public void onSuccess(CmsTopLineResponse cmsTopLineResponse) {
                if (mContext == null) {
                    return;
                }
                if (cmsTopLineResponse != null && cmsTopLineResponse.body != null) {
                    List<CmsTopLineResponse.CmsTopLineResponseBody.HeadlinesBean> headlines = cmsTopLineResponse.body.getHeadlines();
                    // Removing all children first means a repeated setDatas replaces the rows
                    // instead of adding more below them.
                    removeAllViews();
                    if (headlines != null && headlines.size() > 0) {
                        for (int i = 0; i < headlines.size(); i++) {
                            CmsTopLineResponse.CmsTopLineResponseBody.HeadlinesBean headlinesBean = headlines.get(i);
                            CmsTextNewsView newsView = new CmsTextNewsView(mContext);
                            newsView.setContent(headlinesBean.getTitle(), headlinesBean.getIntro());
                            // setAction receives the headline together with the page's
                            // dependViewId, this module's id and the row index i, so the first row
                            // carries 0.
                            newsView.setAction(headlinesBean, mCmsModuleBean.dependViewId, "0202020101", i);
                            addView(newsView);
                        }
                    }
                    // The listener fires for any non-null body, with no rows when the list is
                    // empty or null. A null body or an error leaves the old rows in place and
                    // makes no call.
                    if (mFinishListener != null) {
                        mFinishListener.onLoadDataFinish(View0202020101.this);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        }, this);
    }
}
