/*
 * Head photo upload: supplies its placeholder drawable, the express_upload_img_fragment layout,
 * the IdentityHeadCard upload type and the name used in the check prompts.
 */
package com.normelin.ui.fragments.uploads.identities;

import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.royal_home.R;

import org.simple.eventbus.Subscriber;

/**
 * 5,头像(设置用户头像)
 *
 */
public class HeadPhotoUploadFragment extends AbstractIdentityUploadFragment {

    @Override
    int getDefaultImage() {
        return R.drawable.photoofhead_take;
    }

    @Override
    protected UploadTypeEnum getUploadType() {
        return UploadTypeEnum.IdentityHeadCard;
    }

    /**
     * Only events with this tag reach this fragment; each one is passed to the inherited
     * handleUploadProgress.
     */
    @Subscriber(tag = "tags_upload_identity_head_progress")
    public void updateUploadFileProgress(UploadStatusEvent imageEvent) {
        handleUploadProgress(imageEvent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.express_upload_img_fragment;
    }

    @Override
    String getImageName() {
        return "设置头像";
    }

}
