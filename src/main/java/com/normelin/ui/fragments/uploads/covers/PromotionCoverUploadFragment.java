/*
 * Runs the AbstractCoverUploadFragment flow under the PromotionCover upload type and forwards
 * progress events tagged tags_upload_promotion_cover_progress to handleUploadProgress.
 */
package com.normelin.ui.fragments.uploads.covers;

import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;

import org.simple.eventbus.Subscriber;

/**
 * 上传红包封面
 *
 */
public class PromotionCoverUploadFragment extends AbstractCoverUploadFragment {

    @Override
    public UploadTypeEnum getUploadType() {
        return UploadTypeEnum.PromotionCover;
    }


    @Subscriber(tag = "tags_upload_promotion_cover_progress")
    public void updateUploadFileProgress(UploadStatusEvent imageEvent) {
        handleUploadProgress(imageEvent);
    }
}
