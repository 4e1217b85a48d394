/*
 * Single-photo upload fragment for the TakeAwayBusinessLicense upload type. The base class handles
 * display, progress and the pre-submit check, while this class supplies the event tag and the name
 * shown in toasts.
 */
package com.normelin.ui.fragments.uploads.takeaway;

import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;

import org.simple.eventbus.Subscriber;

public class UploadTakeawayBusinessLicenceFragment extends AbstractTakeawayUploadFragment {

    @Override
    protected UploadTypeEnum getUploadType() {
        return UploadTypeEnum.TakeAwayBusinessLicense;
    }

    @Subscriber(tag = "tags_upload_take_away_open_store_business_license")
    public void updateUploadFileProgress(UploadStatusEvent event) {
        handleUploadProgress(event);
    }

    @Override
    String getImageName() {
        return "营业执照";
    }

    @Override
    String getTipText() {
        return "上传营业执照";
    }
}
