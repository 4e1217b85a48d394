/*
 * Blank upload for the delete-group-member flow. It listens for progress on its own tag and hands
 * those events to the shared handler. The caller supplies the image through uploadFile rather than
 * through a picker.
 */
package com.normelin.ui.fragments.uploads.blanks;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;

import org.simple.eventbus.Subscriber;

public class DeleteGroupMemberBlankUploadFragment extends AbstractBlankUploadFragment {
    @Override
    protected UploadTypeEnum getUploadType() {
        return UploadTypeEnum.DeleteGroupMember;
    }

    @Subscriber(tag = "tags_upload_delete_group_member_progress")
    public void updateUploadFileProgress(UploadStatusEvent event) {
        handleUploadProgress(event);
    }

    /**
     * The new image replaces any earlier one, the upload manager is asked to start, and then the
     * callback hears of the choice and the current status.
     */
    public void uploadFile(UploadImage image) {
        mImageList.clear();
        mImageList.add(image);

        mUploadManager.checkCurrentUpload();
        mUploadManager.next();

        refreshViews();
    }
}
