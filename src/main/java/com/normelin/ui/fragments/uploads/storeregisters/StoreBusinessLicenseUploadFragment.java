/*
 * Fills the business-license slot of the store registration. Unlike the factory fragments, it uses
 * its own layout. It also supplies the upload type, the button text, the name used in
 * checkUpload's messages and the placeholder drawable. Progress events posted under its tag are
 * passed to handleUploadProgress.
 */
package com.normelin.ui.fragments.uploads.storeregisters;

import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.royal_home.R;

import org.simple.eventbus.Subscriber;

public class StoreBusinessLicenseUploadFragment extends AbstractRegisterUploadFragment{

    @Override
    public int getFragmentSpecialId() {
        // The factory business-license fragment returns the same 1, so this id alone does not tell
        // the two registrations apart.
        return 1;
    }

    @Override
    protected int getLayoutId() {
        // Replaces the default fragment_upload_register. This layout must still contain
        // progress_iv_image and btn_select_photo.
        return R.layout.fragment_upload_register_store_license;
    }

    @Override
    protected UploadTypeEnum getUploadType() {
        return UploadTypeEnum.StoreRegisterBusinessLicense;
    }

    /**
     * Only events posted with exactly this tag arrive here, so this slot sees only its own
     * upload's progress.
     */
    @Subscriber(tag = "tags_upload_store_register_business_license_progress")
    public void updateUploadFileProgress(UploadStatusEvent event) {
        handleUploadProgress(event);
    }

    @Override
    String getBtnText() {
        return "营业执照原件*";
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
