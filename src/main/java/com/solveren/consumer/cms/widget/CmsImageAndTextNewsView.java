/*
 * Inflates one news layout that holds two alternative blocks: a titled block with a title, content
 * and a picture, and a single-content block with its own text and picture. The setters choose
 * which block is visible and how the title and content are laid out. setContent fills both blocks
 * with the same text and image so either one can be shown. setAction makes the titled block open
 * the bean's target and log an analytics event.
 */
package com.solveren.consumer.cms.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solveren.bean.cms.CmsTopLineResponse;
import com.solveren.consumer.R;
import com.solveren.consumer.cms.util.CmsCommonUtils;
import com.solveren.core.talkingdata.TalkingDataManager;
import com.solveren.utils.StringUtils;
import com.alrevex.utils.HtmlUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 图文通知view
 *
 */
public class CmsImageAndTextNewsView extends LinearLayout {

    private TextView tvTitle;
    private TextView tvContent;//公告内容
    /**
     * The titled block; setAction attaches its click listener here.
     */
    private LinearLayout rlContent;
    /**
     * The single-content block, shown in place of rlContent when setIsShowNoTitleOneContent(true)
     * is called.
     */
    private LinearLayout rlOneContent;//公告内容
    private TextView tvContentOne;//公告内容
    private ImageView ivPicture;
    private ImageView ivPictureOne;
    private Context mContext;

    public CmsImageAndTextNewsView(Context context) {
        this(context, null);
    }

    public CmsImageAndTextNewsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsImageAndTextNewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated with this view as its root, so the child views attach directly to
        // it.
        View view = LayoutInflater.from(context).inflate(R.layout.cms_common_news_layout, this);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        rlContent = (LinearLayout) view.findViewById(R.id.rl_content);
        rlOneContent = (LinearLayout) view.findViewById(R.id.rl_one_text);
        tvContentOne = (TextView) view.findViewById(R.id.tv_content_one);
        ivPictureOne = (ImageView) view.findViewById(R.id.iv_picture_one);
        ivPicture = (ImageView) view.findViewById(R.id.iv_picture);
    }


    public void setIsShowTwoLine(boolean isShowTwoLines) {
        // Only turns on single-line text with an end ellipsis; passing false does not undo an
        // earlier true.
        if(isShowTwoLines) {
            tvTitle.setSingleLine(true);
            tvTitle.setTextSize(14);
            tvTitle.setMaxEms(40);
            tvTitle.setEllipsize(TextUtils.TruncateAt.END);
            tvContent.setSingleLine(true);
            tvContent.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    public void setContent(String title, String nb_content, String img) {
        // The title and the content are rendered as HTML through HtmlUtil, and tvContentOne gets
        // the same content as tvContent.
        HtmlUtil.setTextWithHtml(tvTitle, title);
        HtmlUtil.setTextWithHtml(tvContent, nb_content);
        HtmlUtil.setTextWithHtml(tvContentOne, nb_content);
        // A blank or whitespace-only image URL skips loading, so both image views keep whatever
        // they showed before.
        if (!StringUtils.isTrimEmpty(img)) {
            // Glide is bound to the application context, so the load follows the application
            // lifecycle rather than an Activity's.
            Glide.with(getContext().getApplicationContext()).load(img).into(ivPicture);
            Glide.with(getContext().getApplicationContext()).load(img).into(ivPictureOne);
        }
    }

    public void setAction(final CmsTopLineResponse.CmsTopLineResponseBody.HeadlinesBean bean, final String dependViewId, final String componentName, final int orderNumber) {
        rlContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigates according to the bean's type and detail, then records event "C0007"
                // with the page id, the module id and the order number.
                CmsCommonUtils.jumpForIntActionType(mContext, bean.getType(), bean.getDetailBean());
                Map<String, String> parmMap = new HashMap<>();
                parmMap.put("所属页面id", dependViewId);
                parmMap.put("模块id", componentName);
                parmMap.put("序号", orderNumber + "");
                TalkingDataManager.onEvent("C0007", bean.getTitle(), parmMap);
            }
        });
    }

    /**
     * contentLines limits tvContent only; tvContentOne is not capped here.
     */
    public void setViewInfo(boolean isShowTitle, int contentLines) {
        tvTitle.setVisibility(isShowTitle ? View.VISIBLE : View.GONE);
        tvContent.setMaxLines(contentLines);
    }

    public void setIsShowNoTitleOneContent(boolean isShowNoTitleOneContent) {
        // Exactly one of the two blocks is visible after this call.
        if (isShowNoTitleOneContent) {
            rlOneContent.setVisibility(VISIBLE);
            rlContent.setVisibility(GONE);
        } else {
            rlOneContent.setVisibility(GONE);
            rlContent.setVisibility(VISIBLE);
        }
    }
}
