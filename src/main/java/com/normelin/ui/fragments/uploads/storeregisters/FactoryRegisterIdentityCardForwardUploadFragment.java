/*
 * Fills the slot for the front of the identity card in the factory registration. It supplies the
 * upload type, the button text, the name used in checkUpload's messages and the placeholder
 * drawable. Progress events posted under its own tag are passed to handleUploadProgress.
 */
package com.normelin.ui.fragments.uploads.storeregisters;

import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.royal_home.R;

import org.simple.eventbus.Subscriber;

public class FactoryRegisterIdentityCardForwardUploadFragment extends AbstractRegisterUploadFragment{
    @Override
    public int getFragmentSpecialId() {
        return 3;
    }

    @Override
    protected UploadTypeEnum getUploadType() {
        return UploadTypeEnum.FactoryRegisterIdentityCardForward;
    }

    /**
     * The tag must match the one the progress events are posted with; a different tag would leave
     * this picture's progress undrawn.
     */
    @Subscriber(tag = "tags_upload_factory_register_identity_card_forward_progress")
    public void updateUploadFileProgress(UploadStatusEvent event) {
        handleUploadProgress(event);
    }

    @Override
    String getBtnText() {
        return "上传身份证正面";
    }

    @Override
    String getImageName() {
        return "身份证正面照";
    }

    @Override
    int getDefaultImage() {
        return R.drawable.register_store_id_front;
    }
}
