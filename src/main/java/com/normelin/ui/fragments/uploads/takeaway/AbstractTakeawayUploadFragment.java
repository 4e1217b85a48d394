/*
 * Base for single-photo upload fragments. It keeps the inherited image list at one entry and shows
 * that entry in one ProcessImageView with its upload progress drawn over it. The host can gate
 * submission through checkUpload. setUploadImage replaces the image and calls the upload manager;
 * refreshViews and updateUploadProgress redraw the same view. Subclasses supply the image name
 * used in toasts and a tip text.
 */
package com.normelin.ui.fragments.uploads.takeaway;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.view.ProcessImageView;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.AbstractUploadFragment;
import com.normelin.utils.ToastUtil;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.utils.StringUtil;

public abstract class AbstractTakeawayUploadFragment extends AbstractUploadFragment {

    /**
     * Set in onCreateView. Every display and progress call draws into this view, so none of them
     * may run before the view is created.
     */
    private ProcessImageView mProcessImageView;

    @Override
    protected void updateUploadProgress(UploadImage uploadImage) {
        uploadImage.drawProgressImageView(mProcessImageView);
    }

    @Override
    protected int getMaxPhotoCount() {
        return 1;
    }

    @Override
    public void goEditPhoto(UploadImage imageItem) {
        //do nothing
    }

    @Override
    protected void refreshViews() {
        // Only the first entry is shown, matching the one-photo limit. An empty list leaves the
        // view as it was.
        if (mImageList.size() > 0) {
            UploadImage imageItem = mImageList.get(0);
            displayImage(imageItem);
            imageItem.drawProgressImageView(mProcessImageView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_takeaway_upload_common, container, false);
        mProcessImageView = (ProcessImageView) rootView.findViewById(R.id.progress_iv_image);
        rootView.findViewById(R.id.iv_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPicture();
            }
        });
        return rootView;
    }

    abstract String getTipText();

    @Override
    public void handleEditPhoto(Intent data) {
        //do nothing
    }

    public void setUploadImage(UploadImage item) {
        // Clearing first keeps the list at a single entry. checkCurrentUpload and then next are
        // called on the upload manager before the new image is drawn.
        mImageList.clear();
        mImageList.add(item);
        mUploadManager.checkCurrentUpload();
        mUploadManager.next();
        displayImage(item);
        item.drawProgressImageView(mProcessImageView);
    }

    private void displayImage(UploadImage item) {
        String path = item.getFilePath();
        if (!StringUtil.isEmpty(path) && !path.startsWith("http")) {
            path = "file://" + path;
        }
        ImageLoader.getInstance().displayImage(path, mProcessImageView, ImageLoaderConfigFactory.getImageOptions(
                R.drawable.no_image));
    }

    public boolean checkUpload() {
        // Returns true only when the single image has finished uploading. An empty list, a failed
        // upload or any other status shows a toast and returns false.
        if (mImageList.size() < 1) {
            ToastUtil.show("请选择" + getImageName() + "!");
            return false;
        }
        UploadImage uploadImage = mImageList.get(0);
        // 3: upload finished, 2: upload failed
        if (uploadImage.getStatus() == 3) {
            return true;
        } else if (uploadImage.getStatus() == 2) {
            ToastUtil.show("图片上传失败,请重新选择" + getImageName() + "!");
            return false;
        } else {
            ToastUtil.show("图片正在上传,请稍候!");
            return false;
        }
    }

    abstract String getImageName();
}
