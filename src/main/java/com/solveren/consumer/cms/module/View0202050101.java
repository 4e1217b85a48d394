/*
 * Loads a CMS module's headlines into a marquee widget configured with
 * setImageAndTextViewInfo(true, 1), and opens a headline's target when its item is tapped.
 * setDatas records the module bean and the finish listener, then starts the request. The success
 * callback refreshes the marquee, attaches an item click listener over the fetched list and then
 * notifies the finish listener. The width argument is ignored.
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
 * 标题 跑马灯
 */
public class View0202050101 extends LinearLayout implements CmsBaseView {
    private Context mContext;
    private CmsModuleBean mCmsModuleBean;
    private OnCmsLoadDataFinishListener mFinishListener;
    private CmsImageAndTextMarqueeView imgTvMarquee;


    public View0202050101(Context context) {
        this(context, null);
    }

    public View0202050101(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public View0202050101(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.cms_view0202050101_layout, this);
        imgTvMarquee = itemView.findViewById(R.id.img_tv_marquee);
        imgTvMarquee.setImageAndTextViewInfo(true, 1);
    }

    @Override
    public void setDatas(CmsModuleBean bean, int width, OnCmsLoadDataFinishListener finishListener) {
        this.mCmsModuleBean = bean;
        this.mFinishListener = finishListener;
        requestModuleData();
    }

    private void requestModuleData() {
        // Runs asynchronously. The error callback is empty, so on failure nothing changes and
        // completion is not reported.
        CmsManageApi.getCmsHeaderLinesPatternData(mCmsModuleBean.requestUrl, mCmsModuleBean.requestParam, new BaseCallback<CmsTopLineResponse>() {
            @Override
            public void onSuccess(CmsTopLineResponse response) {
                if (null == mContext) {
                    return;
                }
                // Completion is reported for any non-null body, even one that holds no headlines.
                if (null != response && null != response.body) {
                    final List<CmsTopLineResponse.CmsTopLineResponseBody.HeadlinesBean> headlines = response.body.getHeadlines();

                    // clear() runs on each successful response, ahead of either startWithList or
                    // the empty-text fallback.
                    imgTvMarquee.clear();
                    if (null != headlines && headlines.size() > 0) {
                        imgTvMarquee.startWithList(headlines);
                    } else {
                        // With empty or null headlines, a blank text is shown and flipping stops.
                        imgTvMarquee.startWithText("");
                        imgTvMarquee.stopFlipping();
                    }

                    // The listener is reinstalled on every response, so it indexes the newest
                    // headlines list: tapping position 0 jumps using the type and detail bean of
                    // headlines.get(0).
                    imgTvMarquee.setOnItemClickListener(new CmsImageAndTextMarqueeView.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, View view) {
                            if (null != headlines && headlines.size() > 0) {
                                CmsCommonUtils.jumpForIntActionType(mContext, headlines.get(position).getType(), headlines.get(position).getDetailBean());

                                Map<String, String> mapType = new HashMap<>();
                                mapType.put("所属页面id", mCmsModuleBean.dependViewId);
                                mapType.put("模块id", "0202050101");
                                mapType.put("序号", position + "");
                                // Tracking event "C0007" is labelled with the tapped headline's
                                // title and takes the page id, module id "0202050101" and the
                                // position (such as "0") as parameters.
                                TalkingDataManager.onEvent("C0007", headlines.get(position).getTitle(), mapType);
                            }
                        }
                    });

                    if (null != mFinishListener) {
                        mFinishListener.onLoadDataFinish(View0202050101.this);
                    }
                }
            }

            @Override
            public void onError(int status, String message) {
            }
        }, this);
    }
}
