/*
 * Shows message images as a single centred row of square tiles, with a maximum of four photos and
 * the add tile always shown. Tile width is a quarter of the screen after an 80 px allowance.
 * Progress for the SendMessage upload type arrives on its own bus tag and goes to the shared base
 * handling.
 */
package com.normelin.ui.fragments.uploads;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.royal_home.R;
import com.normelin.ui.widgets.UploadBannerItemView;
import com.alrevex.utils.ScreenUtil;

import org.simple.eventbus.Subscriber;

public class SendMessageUploadBannerFragment extends AbstractUploadBannerFragment {

    private LinearLayout mContentLinearLayout;
    private int mItemWidth;

    @Override
    protected UploadTypeEnum getUploadType() {
        return UploadTypeEnum.SendMessage;
    }

    @Override
    protected int getAddIcon() {
        return R.drawable.apply_refund_add_pic;
    }

    @Subscriber(tag = "tags_upload_send_message_progress")
    public void updateUploadFileProgress(UploadStatusEvent uploadStatusEvent) {
        handleUploadProgress(uploadStatusEvent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view =  inflater.inflate(R.layout.fragment_common_upload_banner, container, false);
        mContentLinearLayout = (LinearLayout) view.findViewById(R.id.ll_container);
        // The 80 is raw pixels, not dp. On a 1080 px screen each tile is (1080 - 80) / 4 = 250 px.
        mItemWidth = (ScreenUtil.getScreenWidth(mActivity) - 80) / 4;
        return view;
    }

    @Override
    protected void addView(UploadBannerItemView uploadBannerItemView) {
        uploadBannerItemView.setCallback(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mItemWidth, mItemWidth);
        // The only gap is on the right, a tenth of the tile. For a 250 px tile that is 25 px.
        layoutParams.rightMargin = mItemWidth / 10;
        // Centres tiles vertically within the row.
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        mContentLinearLayout.addView(uploadBannerItemView, layoutParams);
    }

    @Override
    protected ViewGroup getContentView() {
        return mContentLinearLayout;
    }

    @Override
    protected int getMaxPhotoCount() {
        return 4;
    }

    @Override
    protected boolean alwaysShowAddView() {
        return true;
    }
}
