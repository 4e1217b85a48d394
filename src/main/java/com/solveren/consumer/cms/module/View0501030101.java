/*
 * Draws a module header over a background image loaded from the module's img url, with a More link
 * taken from the first component. setDatas fills everything synchronously and then signals the
 * finish listener. The link's visibility and click listener are both reset whenever the data lacks
 * a component or action, so reused views drop earlier links.
 */
package com.solveren.consumer.cms.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solveren.bean.cms.CmsComponentBean;
import com.solveren.bean.cms.CmsDetailBean;
import com.solveren.bean.cms.CmsModuleBean;
import com.solveren.consumer.R;
import com.solveren.consumer.cms.impl.CmsBaseView;
import com.solveren.consumer.cms.impl.OnCmsLoadDataFinishListener;
import com.solveren.consumer.cms.util.CmsCommonUtils;
import com.solveren.utils.StringUtils;
import com.alrevex.utils.HtmlUtil;

import java.util.ArrayList;

/**
 * 主标背景图
 */
public class View0501030101 extends LinearLayout implements CmsBaseView {
    private RelativeLayout rlContent;
    private ImageView iv_bg_item;
    private TextView tv_more;

    private Context mContext;

    private OnCmsLoadDataFinishListener mFinishListener;

    public View0501030101(Context context) {
        this(context, null);
    }

    public View0501030101(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造方法
     *
     * @param context
     */
    public View0501030101(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;

        initView(context);
    }

    /**
     * 初始化布局
     *
     * @param context
     */
    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.cms_view0501030101_layout, this);

        rlContent = (RelativeLayout) rootView.findViewById(R.id.rl_content);
        iv_bg_item = (ImageView) rootView.findViewById(R.id.iv_bg_item);
        tv_more = (TextView) rootView.findViewById(R.id.tv_more);
        // More stays hidden until setDatas finds a component.
        tv_more.setVisibility(View.GONE);
    }

    @Override
    public void setDatas(final CmsModuleBean cmsModuleBean, int dispenseWidth, OnCmsLoadDataFinishListener finishListener) {
        mFinishListener = finishListener;
        if (cmsModuleBean != null) {
            // The background loads only when img is non-empty. Otherwise no load starts and the
            // image view is left as it is.
            if (!StringUtils.isEmpty(cmsModuleBean.img)) {
                Glide.with(getContext().getApplicationContext())
                        .load(cmsModuleBean.img).into(iv_bg_item);
            }

            final ArrayList<CmsComponentBean> coms = cmsModuleBean.coms;
            // Only the first component is read: its title is the link text and its action is the
            // tap target.
            if (coms != null && coms.size() > 0) {
                tv_more.setVisibility(VISIBLE);
                HtmlUtil.setTextWithHtml(tv_more, coms.get(0).title);
                if (coms.get(0).action != null) {
                    tv_more.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The detail bean is read and given the module's location at tap time,
                            // then passed with the action's type and destination ids to the shared
                            // jump helper.
                            CmsDetailBean detailBean = coms.get(0).action.getDetailBean();
                            detailBean.setLocationInfo(cmsModuleBean);
                            CmsCommonUtils.jumpForStringActionType(mContext, coms.get(0).action.typeId, coms.get(0).action.dstViewId, detailBean);

                        }
                    });
                } else {
                    // Without an action, the link still shows but any earlier listener is removed.
                    tv_more.setOnClickListener(null);
                }
            } else {
                // With no components, both the link's visibility and its listener are reset, so
                // nothing from earlier data remains tappable.
                tv_more.setVisibility(GONE);
                tv_more.setOnClickListener(null);
            }

            // Signalled for every non-null module right after the header is filled. A null module
            // leaves the view and listener untouched.
            if (mFinishListener != null) {
                mFinishListener.onLoadDataFinish(this);
            }
        }
    }
}
