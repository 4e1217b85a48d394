/*
 * Shows a single news headline as an optional bracketed type label followed by HTML-formatted
 * text. setAction makes the content area open the headline's target and record a TalkingData event
 * carrying the page id, module id and position.
 */
package com.solveren.consumer.cms.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solveren.bean.cms.CmsTopLineResponse;
import com.solveren.consumer.R;
import com.solveren.consumer.cms.util.CmsCommonUtils;
import com.solveren.core.talkingdata.TalkingDataManager;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 新闻资讯
 */
public class CmsTextNewsView extends LinearLayout {

    private TextView tvContentType;
    private LinearLayout llContent;
    private TextView tvContent;
    private Context mContext;

    public CmsTextNewsView(Context context) {
        this(context, null);
    }

    public CmsTextNewsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsTextNewsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.cms_common_news_text_layout, this);
        tvContentType = (TextView) view.findViewById(R.id.tv_content_type);
        llContent = (LinearLayout) view.findViewById(R.id.ll_content);
        tvContent = (TextView) view.findViewById(R.id.tv_content);

    }

    /**
     * 设置内容和类型
     *
     * @param contentType 类型
     * @param content     内容
     */
    public void setContent(String contentType, String content) {
        // An empty type leaves the label's current text unchanged; otherwise a type such as "News"
        // is shown as "[News]".
        if (!StringUtil.isEmpty(contentType)) {
            tvContentType.setText("[" + contentType + "]");
        }
        HtmlUtil.setTextWithHtml(tvContent, content);
    }

    /**
     * 点击
     */
    public void setAction(final CmsTopLineResponse.CmsTopLineResponseBody.HeadlinesBean bean, final String dependViewId, final String componentName, final int pos) {
        llContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation runs before the analytics event is sent. The event uses the headline
                // title as its label and passes the position as a string, so pos 2 becomes "2".
                CmsCommonUtils.jumpForIntActionType(mContext, bean.getType(), bean.getDetailBean());

                Map<String, Object> params = new HashMap<>();
                params.put("所属页面id", dependViewId);
                params.put("模块id", componentName);
                params.put("序号", pos + "");
                TalkingDataManager.onEvent("C0007", bean.getTitle(), params);
            }
        });
    }
}
