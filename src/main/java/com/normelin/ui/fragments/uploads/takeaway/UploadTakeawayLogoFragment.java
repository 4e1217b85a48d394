/*
 * Single-photo upload fragment for the TakeAwayLOGO upload type. It forwards its tagged progress
 * events to the inherited handler and names the image for the base class's toasts.
 */
package com.normelin.ui.fragments.uploads.takeaway;

import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;

import org.simple.eventbus.Subscriber;

public class UploadTakeawayLogoFragment extends AbstractTakeawayUploadFragment {
    @Override
    protected UploadTypeEnum getUploadType() {
        return UploadTypeEnum.TakeAwayLOGO;
    }

    @Subscriber(tag = "tags_upload_take_away_open_store_logo")
    public void updateUploadFileProgress(UploadStatusEvent event) {
        handleUploadProgress(event);
    }

    @Override
    String getImageName() {
        return "门店LOGO";
    }

    @Override
    String getTipText() {
        return "上传门店LOGO";
    }
}
