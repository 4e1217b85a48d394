/*
 * Fills the organization-code picture slot of the factory registration. It supplies the upload
 * type, the button text, the name used in checkUpload's messages and the placeholder drawable.
 * Progress events posted under its own tag are passed to handleUploadProgress.
 */
package com.normelin.ui.fragments.uploads.storeregisters;

import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.royal_home.R;

import org.simple.eventbus.Subscriber;

public class FactoryRegisterOrganiseCodeUploadFragment extends AbstractRegisterUploadFragment{
    @Override
    public int getFragmentSpecialId() {
        return 4;
    }

    @Override
    protected UploadTypeEnum getUploadType() {
        return UploadTypeEnum.FactoryRegisterOrganizeCode;
    }

    /**
     * Only events posted with exactly this tag arrive here, so this slot sees only its own
     * upload's progress.
     */
    @Subscriber(tag = "tags_upload_factory_register_organize_code_progress")
    public void updateUploadFileProgress(UploadStatusEvent event) {
        handleUploadProgress(event);
    }

    @Override
    String getBtnText() {
        return "上传原件照片";
    }

    @Override
    String getImageName() {
        return "机构代码照";
    }

    @Override
    int getDefaultImage() {
        return R.drawable.icon_upload_factory_org;
    }
}
