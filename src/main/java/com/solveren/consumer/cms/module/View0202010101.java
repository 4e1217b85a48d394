/*
 * Shows a CMS module's headlines in a scrolling image-and-text marquee and handles taps on them.
 * setDatas stores the module bean and listener and starts requestModuleData, which fetches
 * headlines by the module's requestUrl and requestParam. On success the marquee is cleared and
 * then either started with the list or left on empty text and stopped. A click listener is then
 * attached over that same list, and the finish listener is told. setDatas must come before the
 * request, since both the request and the tap handler read mCmsModuleBean.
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
 * 滚动消息_图文新闻无分类编辑样式
 */
public class View0202010101 extends LinearLayout implements CmsBaseView {
    public View0202010101(Context context) {
        this(context, null);
    }
    public View0202010101(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public View0202010101(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setOrientation(VERTICAL);//垂直方向
        initView(context);
    }
    private Context mContext;
    private OnCmsLoadDataFinishListener mFinishListener;
    private CmsImageAndTextMarqueeView imageTextMarqueeView;
    private CmsModuleBean mCmsModuleBean;
    private void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View v = layoutInflater.inflate(R.layout.cms_view0202010101_layout, this);
        imageTextMarqueeView = (CmsImageAndTextMarqueeView) v.findViewById(R.id.img_tv_marquee);
        // setshowType(true) is applied once here and stays in place for every later list.
        imageTextMarqueeView.setshowType(true);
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
                // A null response or body ends here without calling the finish listener. onError
                // also does nothing, so a failed load leaves the marquee as it was.
                if (cmsTopLineResponse != null && cmsTopLineResponse.body != null) {
                    final List<CmsTopLineResponse.CmsTopLineResponseBody.HeadlinesBean> headlines = cmsTopLineResponse.body.getHeadlines();
                    // The marquee is cleared before each restart, whether or not the new list has
                    // entries.
                    imageTextMarqueeView.clear();
                    if (headlines != null && headlines.size() > 0) {
                        imageTextMarqueeView.startWithList(headlines);
                    } else {
                        // An empty or missing list leaves the marquee showing empty text with
                        // flipping stopped.
                        imageTextMarqueeView.startWithText("");
                        imageTextMarqueeView.stopFlipping();
                    }
                    // A new listener is set on each response and captures that response's
                    // headlines, so position indexes into the list the marquee was started with.
                    imageTextMarqueeView.setOnItemClickListener(new CmsImageAndTextMarqueeView.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, View view) {
                            if (headlines != null && headlines.size() > 0) {
                                //模块组件跳转
                                CmsCommonUtils.jumpForIntActionType(mContext, headlines.get(position).getType(), headlines.get(position).getDetailBean());
                                Map<String, String> mGetTApi = new HashMap<>();
                                mGetTApi.put("\u6240\u5c5e\u9875\u9762id", mCmsModuleBean.dependViewId);
                                mGetTApi.put("\u6a21\u5757id", "0202010101");
                                mGetTApi.put("\u5e8f\u53f7", position + "");
                                // The event label is the tapped headline's title, and the position
                                // is sent as a string.
                                TalkingDataManager.onEvent("C0007", headlines.get(position).getTitle(), mGetTApi);
                            }
                        }
                    });
                    // Called whenever the body is present, including when the headline list is
                    // empty.
                    if (mFinishListener != null) {
                        mFinishListener.onLoadDataFinish(View0202010101.this);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        }, this);

    }

}
