/*
 * Multi-photo upload fragment for the TakeawayApplyRefund upload type, allowing up to three images
 * in a FlowLayout. Unlike the evaluation and message fragments, its cell width comes from the
 * screen width, fixed once in onCreateView. As a result, addView does not depend on the layout
 * having been measured.
 */
package com.normelin.ui.fragments.uploads.takeaway;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.AbstractUploadBannerFragment;
import com.normelin.ui.widgets.UploadBannerItemView;
import com.alrevex.utils.ScreenUtil;
import com.zhy.view.flowlayout.FlowLayout;

import org.simple.eventbus.Subscriber;

public class TakeawayRefundUploadFragment extends AbstractUploadBannerFragment {

    private FlowLayout mContentFlowLayout;
    private int mItemWidth;


    @Override
    protected UploadTypeEnum getUploadType() {
        return UploadTypeEnum.TakeawayApplyRefund;
    }

    @Override
    protected int getAddIcon() {
        return R.drawable.cxxx_jcp;
    }

    @Subscriber(tag = "tags_upload_takeaway_apply_refund_progress")
    public void updateUploadFileProgress(UploadStatusEvent event) {
        handleUploadProgress(event);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_store_picture_upload, container, false);
        mContentFlowLayout = (FlowLayout) rootView.findViewById(R.id.flowlayout_container);
        // A quarter of the full screen width, with no padding subtracted. addView relies on this
        // being set first.
        mItemWidth = ScreenUtil.getScreenWidth(mActivity) / 4;
        return rootView;
    }

    @Override
    protected void addView(UploadBannerItemView itemView) {
        itemView.setCallback(this);
        // Example: a 1080 px screen gives mItemWidth 270, a margin of 270 / 24 = 11, and an item
        // side of 270 - 22 = 248. Each cell, margins included, spans 270 px.
        int margin = mItemWidth / 24;
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(mItemWidth - margin * 2,
                mItemWidth - margin * 2);
        lp.rightMargin = margin;
        lp.leftMargin = margin;
        lp.topMargin = margin;
        lp.bottomMargin = margin;
        mContentFlowLayout.addView(itemView, lp);
    }

    @Override
    protected ViewGroup getContentView() {
        return mContentFlowLayout;
    }

    @Override
    protected boolean alwaysShowAddView() {
        return false;
    }

    @Override
    protected int getMaxPhotoCount() {
        return 3;
    }
}
