/*
 * Shows a CMS module's headlines in an image-and-text marquee and handles taps on them. initView
 * inflates the layout and configures the marquee once. setDatas stores the module bean and
 * listener and requests headlines by its requestUrl and requestParam. On success the marquee is
 * cleared and restarted, or stopped on empty text, then gets a click listener over the same list
 * before the finish listener is told. Taps jump by the headline's type and detail bean and report
 * a TalkingData event, so setDatas must run before any tap can read mCmsModuleBean.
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
import com.solveren.bean.cms.CmsTopLineResponse;
import com.solveren.consumer.R;
import com.solveren.consumer.cms.impl.CmsBaseView;
import com.solveren.consumer.cms.impl.OnCmsLoadDataFinishListener;
import com.solveren.consumer.cms.util.CmsCommonUtils;
import com.solveren.consumer.cms.widget.CmsImageAndTextMarqueeView;
import com.solveren.core.talkingdata.TalkingDataManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @描述 头条栏_头条配置样式
 */


public class View0202030101 extends LinearLayout implements CmsBaseView {
    private Context mContext;
    private OnCmsLoadDataFinishListener mFinishListener;
    private CmsImageAndTextMarqueeView imgTvMarquee;
    private CmsModuleBean mCmsModuleBean;

    public View0202030101(Context context) {
        this(context, null);
    }

    public View0202030101(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public View0202030101(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setOrientation(VERTICAL);//垂直方向
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View v = layoutInflater.inflate(R.layout.cms_view0202050101_layout, this);
        imgTvMarquee = (CmsImageAndTextMarqueeView) v.findViewById(R.id.img_tv_marquee);
        // These two settings are applied once here and stay in place for every list shown later.
        imgTvMarquee.setImageAndTextViewInfo(false, 1);
        imgTvMarquee.setIshowOneContent(true);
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
                // A null response or body ends here without calling the finish listener, and
                // onError does nothing, so a failed load keeps the earlier marquee content.
                if (cmsTopLineResponse != null && cmsTopLineResponse.body != null) {
                    final List<CmsTopLineResponse.CmsTopLineResponseBody.HeadlinesBean> headlines = cmsTopLineResponse.body.getHeadlines();
                    // The marquee is cleared before each restart, whether or not the new list has
                    // entries.
                    imgTvMarquee.clear();
                    if (headlines != null && headlines.size() > 0) {
                        imgTvMarquee.startWithList(headlines);
                    } else {
                        // An empty or missing list leaves the marquee on empty text with flipping
                        // stopped.
                        imgTvMarquee.startWithText("");
                        imgTvMarquee.stopFlipping();
                    }
                    // The listener is replaced on each response and captures that response's
                    // headlines, so position indexes into the list the marquee was started with.
                    imgTvMarquee.setOnItemClickListener(new CmsImageAndTextMarqueeView.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, View view) {
                            if (headlines != null && headlines.size() > 0) {
                                //模块组件跳转
                                CmsCommonUtils.jumpForIntActionType(mContext, headlines.get(position).getType(), headlines.get(position).getDetailBean());
                                Map<String, String> mGetTApi = new HashMap<String, String>();
                                mGetTApi.put("\u6240\u5c5e\u9875\u9762id", mCmsModuleBean.dependViewId);
                                mGetTApi.put("\u6a21\u5757id", "0202030101");
                                mGetTApi.put("\u5e8f\u53f7", position + "");
                                // The event label is the tapped headline's title, with this
                                // module's id and the position sent as strings.
                                TalkingDataManager.onEvent("C0007", headlines.get(position).getTitle(), mGetTApi);
                            }
                        }
                    });
                    // Called whenever the body is present, even if no headlines came back.
                    if (mFinishListener != null) {
                        mFinishListener.onLoadDataFinish(View0202030101.this);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        }, this);
    }
}
