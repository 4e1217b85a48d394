/*
 * Shows store pictures as a wrapping grid of square tiles, four cells to a row, with a maximum of
 * eight photos and the add tile not forced to show. Each tile is the cell width minus equal
 * margins on all sides, so tile plus margins fills the cell exactly. Progress for the StorePicture
 * upload type arrives on its own bus tag and goes to the shared base handling.
 */
package com.normelin.ui.fragments.uploads;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.royal_home.R;
import com.normelin.ui.widgets.UploadBannerItemView;
import com.alrevex.utils.ScreenUtil;
import com.zhy.view.flowlayout.FlowLayout;

import org.simple.eventbus.Subscriber;

public class StorePictureUploadFragment extends AbstractUploadBannerFragment {

    private FlowLayout mContentFlowLayout;
    private int mItemWidth;

    @Override
    protected boolean alwaysShowAddView() {
        return false;
    }

    @Override
    protected int getAddIcon() {
        return R.drawable.cxxx_jcp;
    }

    @Override
    protected void addView(UploadBannerItemView uploadBannerItemView) {
        uploadBannerItemView.setCallback(this);
        // The margin is a twenty-fourth of the cell. On a 1080 px screen the cell is 270, the
        // margin is 11, and the tile is 248 px square; 248 + 2 × 11 = 270, so four cells fit in a
        // row.
        int margin = mItemWidth / 24;
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(mItemWidth - 2 * margin, mItemWidth - 2 * margin);
        marginLayoutParams.rightMargin = margin;
        marginLayoutParams.leftMargin = margin;
        marginLayoutParams.topMargin = margin;
        marginLayoutParams.bottomMargin = margin;
        mContentFlowLayout.addView(uploadBannerItemView, marginLayoutParams);
    }

    @Override
    protected ViewGroup getContentView() {
        return mContentFlowLayout;
    }

    @Override
    protected int getMaxPhotoCount() {
        return 8;
    }

    @Override
    protected UploadTypeEnum getUploadType() {
        return UploadTypeEnum.StorePicture;
    }

    /**
     * Progress events for StorePicture uploads are handed to the base class, which matches them to
     * tiles.
     */
    @Subscriber(tag = "tags_upload_store_picture_progress")
    public void updateUploadFileProgress(UploadStatusEvent uploadStatusEvent) {
        handleUploadProgress(uploadStatusEvent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view =  inflater.inflate(R.layout.fragment_store_picture_upload, container, false);
        mContentFlowLayout = (FlowLayout) view.findViewById(R.id.flowlayout_container);
        // A quarter of the full screen width, with no allowance for padding; four cells per row
        // depend on the container spanning the screen.
        mItemWidth = ScreenUtil.getScreenWidth(mActivity) / 4;
        return view;
    }
}
