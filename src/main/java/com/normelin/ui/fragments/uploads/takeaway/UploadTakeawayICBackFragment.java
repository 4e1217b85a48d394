/*
 * Single-photo upload fragment for the TakeAwayICBack upload type. Its image name fills the base
 * class's toasts, and it takes progress events only from its own tag.
 */
package com.normelin.ui.fragments.uploads.takeaway;

import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;

import org.simple.eventbus.Subscriber;

public class UploadTakeawayICBackFragment extends AbstractTakeawayUploadFragment {

    @Override
    protected UploadTypeEnum getUploadType() {
        return UploadTypeEnum.TakeAwayICBack;
    }

    @Subscriber(tag = "tags_upload_take_away_open_store_ic_back")
    public void updateUploadFileProgress(UploadStatusEvent event) {
        handleUploadProgress(event);
    }

    @Override
    String getImageName() {
        return "身份证背面照";
    }

    @Override
    String getTipText() {
        return "上传身份证背面";
    }
}
