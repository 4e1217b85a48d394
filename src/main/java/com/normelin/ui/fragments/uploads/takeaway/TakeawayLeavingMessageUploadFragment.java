/*
 * Multi-photo upload fragment for the TakeawaySendMessage upload type. It allows up to four
 * images, shown three per row in a FlowLayout. It uses the same layout and sizing scheme as the
 * evaluation fragment. It differs only in upload type, add icon, event tag, column count and
 * limit.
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

public class TakeawayLeavingMessageUploadFragment extends AbstractUploadBannerFragment {

    private FlowLayout mContentFlowLayout;
    private int mItemWidth;

    @Override
    protected UploadTypeEnum getUploadType() {
        return UploadTypeEnum.TakeawaySendMessage;
    }

    @Override
    protected int getAddIcon() {
        return R.drawable.cxxx_jcp;
    }

    @Subscriber(tag = "tags_upload_takeaway_send_message_progress")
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
        // Three columns. With a laid-out width of 1090 px and 10 dp = 30 px, (1090 - 30) / 3 =
        // 353, the margin is 353 / 24 = 14, and the item side is 353 - 28 = 325. Each cell,
        // margins included, is 353 px.
        mItemWidth = (mContentFlowLayout.getWidth() - DensityUtil.dp2px(mActivity, 10)) / 3;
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
        return 4;
    }
}
