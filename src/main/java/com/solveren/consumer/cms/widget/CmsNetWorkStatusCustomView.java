/*
 * Shows a status panel that switches between a loading image and an empty, error or network-fault
 * message with a refresh button. The caller drives it by passing a DataState to refreshDataStatus.
 * Taps on the refresh button reach the listener given to setOnRefreshClickListener.
 */
package com.solveren.consumer.cms.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solveren.consumer.R;
import com.solveren.utils.SizeUtils;
import com.alrevex.utils.SelectorFactory;

/**
 * Cms 数据.网络状态自定义view
 */
public class CmsNetWorkStatusCustomView extends FrameLayout {

    /**
     * LOADING hides the text and the button. Each other value picks its own icon and description
     * string in refreshDataStatus.
     */
    public enum DataState {
        LOADING,
        EMPTY,
        ERROR,
        NETFAULT
    }

    private ImageView   mIvCmsNetworkStatusImg;
    private TextView    mTvCmsNetworkStatusDesc;
    private TextView    mTvCmsNetworkStatusRefresh;
    /**
     * The listener is read at click time, so it may be set or replaced after construction. While
     * it is null, taps on the refresh button do nothing.
     */
    private OnClickListener mOnClickListener;

    public CmsNetWorkStatusCustomView(Context context) {
        this(context, null);
    }

    public CmsNetWorkStatusCustomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsNetWorkStatusCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Requests a match-parent size in both directions so the panel covers its container.
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Inflates the status layout straight into this FrameLayout, and the three views below are
        // looked up from it.
        LayoutInflater.from(context).inflate(R.layout.cms_common_data_network_status_layout, this);
        mIvCmsNetworkStatusImg = (ImageView) findViewById(R.id.iv_cms_network_status_img);
        mTvCmsNetworkStatusDesc = (TextView) findViewById(R.id.tv_cms_network_status_desc);
        mTvCmsNetworkStatusRefresh = (TextView) findViewById(R.id.tv_cms_network_status_refresh);
        // The pressed and default colors are the same, so the button shows no pressed change; the
        // 15dp radius only rounds its corners.
        mTvCmsNetworkStatusRefresh.setBackgroundDrawable(SelectorFactory.newShapeSelector()
            .setPressedBgColor(getResources().getColor(R.color.main_tab_text_select_color))
            .setDefaultBgColor(getResources().getColor(R.color.main_tab_text_select_color))
            .setCornerRadius(SizeUtils.dp2px(15))
            .create());
        mTvCmsNetworkStatusRefresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                }
            }
        });
    }

    public void setOnRefreshClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * 刷新数据.网络状态
     *
     * @param state 数据.网络状态
     */
    public void refreshDataStatus(DataState state) {
        if(state == DataState.LOADING) {
            mTvCmsNetworkStatusDesc.setVisibility(View.GONE);
            mTvCmsNetworkStatusRefresh.setVisibility(View.GONE);
            // The image is fixed to a 70dp square for the loading image. The other branch resets
            // it to wrap_content, so each branch must set its own size.
            mIvCmsNetworkStatusImg.setLayoutParams(new LinearLayout.LayoutParams(SizeUtils.dp2px(70), SizeUtils.dp2px(70)));
            Glide.with(getContext().getApplicationContext())
                .load(R.drawable.app_loading)
                .into(mIvCmsNetworkStatusImg);
        } else {
            mTvCmsNetworkStatusDesc.setVisibility(View.VISIBLE);
            mTvCmsNetworkStatusRefresh.setVisibility(View.VISIBLE);
            mIvCmsNetworkStatusImg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // Clearing the Glide request first stops a pending loading image from being drawn over
            // the static icon set next.
            Glide.with(getContext().getApplicationContext()).clear(mIvCmsNetworkStatusImg);
            // Any state other than EMPTY or ERROR gets the network-fault icon and the matching
            // description below. That includes NETFAULT and null.
            mIvCmsNetworkStatusImg.setImageResource(state == DataState.EMPTY ? R.drawable.app_data_empty_icon
                : state == DataState.ERROR ? R.drawable.app_data_error_icon : R.drawable.app_net_error_icon);
            mTvCmsNetworkStatusDesc.setText(getResources().getString(state == DataState.EMPTY ? R.string.cms_data_empty_desc
                : state == DataState.ERROR ? R.string.cms_data_error_desc : R.string.cms_net_error_desc));
        }
    }
}
