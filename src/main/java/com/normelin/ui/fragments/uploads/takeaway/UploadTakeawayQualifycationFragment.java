/*
 * Single-photo upload fragment for the TakeAwayQualifation upload type. The base class does
 * display and the pre-submit check; this class adds its event tag and the image name used in
 * toasts.
 */
package com.normelin.ui.fragments.uploads.takeaway;

import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;

import org.simple.eventbus.Subscriber;

public class UploadTakeawayQualifycationFragment extends AbstractTakeawayUploadFragment {

    @Override
    protected UploadTypeEnum getUploadType() {
        return UploadTypeEnum.TakeAwayQualifation;
    }

    @Subscriber(tag = "tags_upload_take_away_open_store_iqualication")
    public void updateUploadFileProgress(UploadStatusEvent event) {
        handleUploadProgress(event);
    }

    @Override
    String getImageName() {
        return "资质照片";
    }

    @Override
    String getTipText() {
        return "上传资质照片";
    }
}
