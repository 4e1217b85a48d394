/*
 * Refund-application image strip: up to four images in a horizontal row, with the add slot always
 * shown. Square items are sized from the screen width in onCreateView and added to the row by
 * addView. Upload progress arrives on the apply-refund event tag and goes to the base class, which
 * matches it to this fragment's images by file path.
 */
package com.normelin.ui.fragments.uploads;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.royal_home.R;
import com.normelin.ui.widgets.UploadBannerItemView;
import com.elsabex.util.ArrayUtils;
import com.alrevex.utils.ScreenUtil;

import org.simple.eventbus.Subscriber;

public class ApplyRefundUploadBannerFragment extends AbstractUploadBannerFragment {
    private LinearLayout mContentLinearLayout;
    private int mItemWidth;

    @Override
    protected UploadTypeEnum getUploadType() {
        // This type picks the manager that the base constructor gets from the factory.
        return UploadTypeEnum.ApplyRefund;
    }

    @Override
    protected boolean alwaysShowAddView() {
        return true;
    }

    @Override
    protected int getAddIcon() {
        return R.drawable.apply_refund_add_pic;
    }

    /**
     * Each registered fragment that subscribes to this tag receives every event on it; only images
     * whose path matches are changed.
     */
    @Subscriber(tag = "tags_upload_apply_refund_progress")
    public void updateUploadFileProgress(UploadStatusEvent status) {
        handleUploadProgress(status);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_common_upload_banner, container, false);
        mContentLinearLayout = (LinearLayout) view.findViewById(R.id.ll_container);

        int screenWidth = ScreenUtil.getScreenWidth(mActivity);
        // Four items share the screen width minus 80 pixels. Example: 1080 gives 1000 / 4 = 250
        // per item, with a 25-pixel right margin.
        mItemWidth = (screenWidth - 80) / 4;
        return view;
    }

    @Override
    protected void addView(UploadBannerItemView view) {
        // Item callbacks come back to this fragment.
        view.setCallback(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mItemWidth, mItemWidth);
        layoutParams.rightMargin = mItemWidth / 10;
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        mContentLinearLayout.addView(view, layoutParams);
    }

    /**
     * Appends already-uploaded paths with status 3 after the current images, then redraws.
     */
    public void addImage(String[] addImageList) {
        if (ArrayUtils.isEmpty(addImageList)) {
            return;
        }

        UploadImage uploadImage;
        for (String image : addImageList) {
            uploadImage = new UploadImage();
            uploadImage.setFilePath(image);
            uploadImage.setStatus(3);
            getImageList().add(uploadImage);
        }
        refreshViews();
    }

    @Override
    protected ViewGroup getContentView() {
        return mContentLinearLayout;
    }

    @Override
    protected int getMaxPhotoCount() {
        // Caps the base class's add check and the picker selection at four.
        return 4;
    }
}
