/*
 * Photo upload of the user holding an identity card: supplies its placeholder drawable, the
 * express_upload_img_fragment layout, the IdentityBodyForwordWithIdentityCard upload type and the
 * name shown in the check prompts.
 */
package com.normelin.ui.fragments.uploads.identities;

import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.royal_home.R;

import org.simple.eventbus.Subscriber;

/**
 * 3,手持身份证照片
 *
 */
public class BodyForwardWithIdentityCardUploadFragment extends AbstractIdentityUploadFragment {

    @Override
    int getDefaultImage() {
        return R.drawable.photoofhandleidcard_take;
    }

    @Override
    protected UploadTypeEnum getUploadType() {
        return UploadTypeEnum.IdentityBodyForwordWithIdentityCard;
    }

    @Override
    public int getLayoutId() {
        return R.layout.express_upload_img_fragment;
    }

    @Override
    String getImageName() {
        return "手持身份证照";
    }

    /**
     * Progress events for this upload type arrive under this tag and are passed to
     * handleUploadProgress.
     */
    @Subscriber(tag = "tags_upload_identity_body_forword_with_identity_card_progress")
    public void updateUploadFileProgress(UploadStatusEvent imageEvent) {
        handleUploadProgress(imageEvent);
    }

}
