/*
 * Identity card front photo upload: supplies its placeholder drawable, the
 * express_upload_img_fragment layout, the IdentityCardForward upload type and the name used in the
 * check prompts.
 */
package com.normelin.ui.fragments.uploads.identities;

import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.royal_home.R;

import org.simple.eventbus.Subscriber;

/**
 * 1,身份证正面照
 *
 */
public class IdentityCardForwardUploadFragment extends AbstractIdentityUploadFragment {

    @Override
    int getDefaultImage() {
        return R.drawable.photoofidcardfront_take;
    }

    @Override
    public int getLayoutId() {
        return R.layout.express_upload_img_fragment;
    }

    @Override
    protected UploadTypeEnum getUploadType() {
        return UploadTypeEnum.IdentityCardForward;
    }

    @Override
    String getImageName() {
        return "身份证正面照";
    }

    /**
     * Progress events for this upload type arrive under this tag and are passed to the inherited
     * handleUploadProgress.
     */
    @Subscriber(tag = "tags_upload_identity_card_forword_progress")
    public void updateUploadFileProgress(UploadStatusEvent imageEvent) {
        handleUploadProgress(imageEvent);
    }
}
