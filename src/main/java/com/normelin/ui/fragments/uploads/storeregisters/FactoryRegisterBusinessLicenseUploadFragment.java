/*
 * Fills the business-license picture slot of the factory registration. It supplies the upload
 * type, the button text, the name that checkUpload puts in its messages, and the placeholder
 * drawable. Progress events posted under its own tag are passed to handleUploadProgress.
 */
package com.normelin.ui.fragments.uploads.storeregisters;

import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.royal_home.R;

import org.simple.eventbus.Subscriber;

public class FactoryRegisterBusinessLicenseUploadFragment extends AbstractRegisterUploadFragment{
    @Override
    public int getFragmentSpecialId() {
        return 1;
    }

    @Override
    protected UploadTypeEnum getUploadType() {
        return UploadTypeEnum.FactoryRegisterBusinessLicense;
    }

    /**
     * Only events posted with exactly this tag arrive here, so this slot sees only its own
     * upload's progress.
     */
    @Subscriber(tag = "tags_upload_factory_register_business_license_progress")
    public void updateUploadFileProgress(UploadStatusEvent event) {
        handleUploadProgress(event);
    }

    @Override
    String getBtnText() {
        return "上传原件照片";
    }

    @Override
    String getImageName() {
        return "营业执照";
    }

    @Override
    int getDefaultImage() {
        return R.drawable.register_store_license;
    }
}
