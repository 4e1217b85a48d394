/*
 * Renders a titled module header with an optional icon and a More link taken from the first
 * component. Everything happens synchronously in setDatas, which then signals the finish listener.
 * Unlike a plain set-once flow, it also resets the link when new data lacks a component or an
 * action. That way a view that receives different data does not keep the previous link's
 * visibility or click target.
 */
package com.solveren.consumer.cms.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solveren.bean.cms.CmsActionBean;
import com.solveren.bean.cms.CmsComponentBean;
import com.solveren.bean.cms.CmsDetailBean;
import com.solveren.bean.cms.CmsModuleBean;
import com.solveren.consumer.R;
import com.solveren.consumer.cms.impl.CmsBaseView;
import com.solveren.consumer.cms.impl.OnCmsLoadDataFinishListener;
import com.solveren.consumer.cms.util.CmsCommonUtils;
import com.solveren.consumer.cms.widget.CmsCategoryImageAndTextView;
import com.solveren.utils.StringUtils;
import com.alrevex.utils.HtmlUtil;

import java.util.ArrayList;

public class View0501020101 extends LinearLayout implements CmsBaseView {
    private ImageView ivPicture;
    private TextView tvTitle;
    private CmsCategoryImageAndTextView cateView;
    private TextView tv_more;

    private OnCmsLoadDataFinishListener mFinishListener;

    private Context mContext;
    private CmsActionBean mActionBean;

    public View0501020101(Context context) {
        this(context, null);
    }

    public View0501020101(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造方法
     *
     * @param context
     */
    public View0501020101(Context context, AttributeSet attrs, int defStyleAttr) {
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
        View rootView = LayoutInflater.from(context).inflate(R.layout.cms_view0501020101_layout, this);

        ivPicture = (ImageView) rootView.findViewById(R.id.iv_picture);
        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        tv_more = (TextView) rootView.findViewById(R.id.tv_more);
        // More starts hidden and is shown only when the data supplies a component.
        tv_more.setVisibility(View.GONE);
    }

    @Override
    public void setDatas(final CmsModuleBean cmsModuleBean, int dispenseWidth, OnCmsLoadDataFinishListener finishListener) {
        this.mFinishListener = finishListener;

        if (cmsModuleBean != null) {
            HtmlUtil.setTextWithHtml(tvTitle, cmsModuleBean.title);
            // A blank icon hides the image view, while a non-blank one is loaded with the
            // application context.
            if (!StringUtils.isTrimEmpty(cmsModuleBean.icon)) {
                ivPicture.setVisibility(VISIBLE);
                Glide.with(getContext().getApplicationContext())
                        .load(cmsModuleBean.icon).into(ivPicture);
            } else {
                ivPicture.setVisibility(GONE);
            }

            final ArrayList<CmsComponentBean> coms = cmsModuleBean.coms;
            // Only the first component is used: its title becomes the link text and its action
            // becomes the tap target.
            if (coms != null && coms.size() > 0) {
                tv_more.setVisibility(VISIBLE);
                HtmlUtil.setTextWithHtml(tv_more, coms.get(0).title);
                if (coms.get(0).action != null) {

                    tv_more.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The detail bean is taken from the action at tap time and given the
                            // module's location, then routed through the shared jump helper by
                            // type and destination id.
                            CmsDetailBean detailBean = coms.get(0).action.getDetailBean();
                            detailBean.setLocationInfo(cmsModuleBean);
                            CmsCommonUtils.jumpForStringActionType(mContext, coms.get(0).action.typeId, coms.get(0).action.dstViewId, detailBean);
                        }
                    });
                } else {
                    // Clearing the listener keeps a link shown without an action from still firing
                    // an earlier module's action.
                    tv_more.setOnClickListener(null);
                }
            } else {
                // With no components the link is hidden, so the header shows only its title and
                // icon.
                tv_more.setVisibility(GONE);
            }

            // Called for every non-null module once the header is filled. A null module changes
            // nothing and signals nothing.
            if (mFinishListener != null) {
                mFinishListener.onLoadDataFinish(this);
            }
        }
    }
}
