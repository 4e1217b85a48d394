/*
 * Reuses the blank upload fragment for one avatar image. The upload type selects the avatar kind,
 * and progress events with the avatar tag on the event bus go to the shared progress handler.
 * uploadFile replaces the image list with the single new image, then asks the upload manager to
 * check its current upload and move to the next before refreshing the views.
 */
package com.elsabex.util.authlogin.fragment;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.ui.fragments.uploads.blanks.AbstractBlankUploadFragment;

import org.simple.eventbus.Subscriber;

/**
 * 授权登录：上传第三方平台头像
 */
public class AuthLoginHeadImgUploadFragment extends AbstractBlankUploadFragment {
    @Override
    protected UploadTypeEnum getUploadType() {
        return UploadTypeEnum.AuthLoginHeadImg;
    }

    @Subscriber(tag = "tags_auth_login_head_img_upload_progress")
    public void updateUploadFileProgress(UploadStatusEvent event) {
        handleUploadProgress(event);
    }

    /**
     * 只上传这一张头像：清空列表后交给上传管理器
     */
    public void uploadFile(UploadImage image) {
        mImageList.clear();
        mImageList.add(image);

        mUploadManager.checkCurrentUpload();
        mUploadManager.next();

        refreshViews();
    }
}
