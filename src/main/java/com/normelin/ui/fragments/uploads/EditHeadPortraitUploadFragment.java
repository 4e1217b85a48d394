/*
 * Single-image head-portrait uploader: the one image is shown in a photo view with a tip strip for
 * upload status. Because the maximum is 1, each camera or picker result replaces the image. When
 * the image reaches status 3 with an object key, the callback receives that key.
 */
package com.normelin.ui.fragments.uploads;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.royal.photoview.PhotoView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.utils.StringUtil;

import org.simple.eventbus.Subscriber;

public class EditHeadPortraitUploadFragment extends AbstractUploadFragment {
    private PhotoView mPhotoView;
    private LinearLayout mProgressLinearLayout;
    private TextView mTipTextView;
    private HeadEditCallback mCallback;

    @Override
    protected UploadTypeEnum getUploadType() {
        return UploadTypeEnum.EditHeadPortrait;
    }

    @Override
    protected int getMaxPhotoCount() {
        // A maximum of 1 makes the base class clear the list before each new image and skip the
        // count toast.
        return 1;
    }

    @Override
    protected void handleEditPhoto(Intent data) {
    }

    @Override
    protected void goEditPhoto(UploadImage uploadImage) {

    }

    @Override
    protected void refreshViews() {
        if (mImageList.size() > 0) {
            String path = mImageList.get(0).getFilePath();
            if (!StringUtil.isEmpty(path)) {
                if (path.startsWith("/")) {
                    path = ("file://" + path);
                }
                ImageLoader.getInstance().displayImage(path, mPhotoView, ImageLoaderConfigFactory.getImageOptions(R.drawable.no_image));
            }

            // Redraws the tip for the current status on each refresh, so a finished image hides it
            // again.
            updateUploadProgress(mImageList.get(0));
        }
    }

    @Override
    protected void updateUploadProgress(UploadImage uploadImage) {
        // Statuses other than 1, 2 and 3 leave the tip as it is.
        switch (uploadImage.getStatus()) {
            case 2:
                showTip("上传失败");
                break;
            case 1:
                showTip("上传中");
                break;
            case 3:
                mProgressLinearLayout.setVisibility(View.GONE);
                // Images marked finished without an object key, such as those added by path, do
                // not trigger the callback.
                if (mCallback != null && !StringUtil.isEmpty(uploadImage.getObjectKey())) {
                    mCallback.onHeadPortraitImageUploadSuccess(uploadImage.getObjectKey());
                }
                break;
        }
    }

    /**
     * Upload events for this type arrive on this tag and go to the base handler.
     */
    @Subscriber(tag = "tags_upload_edit_head_portrait_progress")
    public void updateUploadFileProgress(UploadStatusEvent status) {
        handleUploadProgress(status);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_edit_head_portrait_upload, container, false);
        mPhotoView = (PhotoView) view.findViewById(R.id.photoView);
        mProgressLinearLayout = (LinearLayout) view.findViewById(R.id.ll_tip);
        mTipTextView = (TextView) view.findViewById(R.id.tv_tip);
        return view;
    }

    public void showTip(String tip) {
        // An empty tip hides the strip, and any other text shows it.
        if (StringUtil.isEmpty(tip)) {
            mProgressLinearLayout.setVisibility(View.GONE);
        } else {
            if (mProgressLinearLayout.getVisibility() != View.VISIBLE) {
                mProgressLinearLayout.setVisibility(View.VISIBLE);
            }
            mTipTextView.setText(tip);
        }
    }

    public void setHeadEditCallback(HeadEditCallback callback) {
        mCallback = callback;
    }

    public interface HeadEditCallback {
        void onHeadPortraitImageUploadSuccess(String objectKey);
    }
}
