/*
 * Blank upload for the add-group-member flow. Progress events on its own event-bus tag go to the
 * shared handler, and uploadFile replaces the single queued image with the given one and starts
 * uploading it.
 */
package com.normelin.ui.fragments.uploads.blanks;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;

import org.simple.eventbus.Subscriber;

public class AddGroupMemberUploadFragment extends AbstractBlankUploadFragment {
    @Override
    protected UploadTypeEnum getUploadType() {
        return UploadTypeEnum.AddGroupMember;
    }

    @Subscriber(tag = "tags_upload_add_group_member_progress")
    public void updateUploadFileProgress(UploadStatusEvent event) {
        handleUploadProgress(event);
    }

    /**
     * Clearing first keeps the one-image limit; refreshViews runs after the upload is started, so
     * the callback learns of the path once the upload is underway.
     */
    public void uploadFile(UploadImage image) {
        mImageList.clear();
        mImageList.add(image);

        mUploadManager.checkCurrentUpload();
        mUploadManager.next();

        refreshViews();
    }
}
