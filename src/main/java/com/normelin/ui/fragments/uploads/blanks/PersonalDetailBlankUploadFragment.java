/*
 * Blank upload for the personal-detail head portrait. It sets only the upload type and the
 * progress tag, and it inherits everything else, including picking the image.
 */
package com.normelin.ui.fragments.uploads.blanks;

import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;

import org.simple.eventbus.Subscriber;

public class PersonalDetailBlankUploadFragment extends AbstractBlankUploadFragment {
    @Override
    protected UploadTypeEnum getUploadType() {
        return UploadTypeEnum.EditHeadPortraitPersonalDetailInfo;
    }

    /**
     * Only events posted with this exact tag reach this fragment.
     */
    @Subscriber(tag = "tags_upload_personal_detail_edit_head_portrait_progress")
    public void updateUploadFileProgress(UploadStatusEvent event) {
        handleUploadProgress(event);
    }
}
