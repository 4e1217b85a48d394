/*
 * Multi-photo upload fragment for the TakeawayEvaluate upload type. It allows up to nine images,
 * laid out four per row in a FlowLayout. Progress events with its own tag go to the inherited
 * handler. addView sizes each item view from the layout's current width before adding it.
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
import com.alrevex.utils.DensityUtil;
import com.zhy.view.flowlayout.FlowLayout;

import org.simple.eventbus.Subscriber;

public class TakeawayEvaluateUploadFragment extends AbstractUploadBannerFragment {

    private FlowLayout mContentFlowLayout;
    /**
     * Recomputed on every addView call from the current layout width, and only read there.
     */
    private int margin;
    private int mItemWidth;

    @Override
    protected UploadTypeEnum getUploadType() {
        return UploadTypeEnum.TakeawayEvaluate;
    }

    @Override
    protected int getAddIcon() {
        return R.drawable.takeaway_evaluate_add_pic;
    }

    @Subscriber(tag = "tags_upload_takeaway_evaluate_progress")
    public void updateUploadFileProgress(UploadStatusEvent event) {
        handleUploadProgress(event);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_store_picture_upload, container, false);
        mContentFlowLayout = (FlowLayout) rootView.findViewById(R.id.flowlayout_container);
        return rootView;
    }

    @Override
    protected void addView(UploadBannerItemView itemView) {
        itemView.setCallback(this);
        // Width is read on each call, so the FlowLayout must already be laid out. Example: a width
        // of 1090 px and 10 dp = 30 px gives (1090 - 30) / 4 = 265, a margin of 265 / 24 = 11, and
        // an item side of 265 - 22 = 243. With 11 px on each side, every cell is 265 px wide, four
        // per row.
        mItemWidth = (mContentFlowLayout.getWidth() - DensityUtil.dp2px(mActivity, 10)) / 4;
        margin = mItemWidth / 24;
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
        return 9;
    }
}
