/*
 * Fills the slot for the front of the identity card in the store registration. It supplies the
 * upload type, the fragment_card_forward layout, the button text, the name used in checkUpload's
 * messages and the placeholder. Progress events posted under its own tag are passed to
 * handleUploadProgress.
 */
package com.normelin.ui.fragments.uploads.storeregisters;

import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.royal_home.R;

import org.simple.eventbus.Subscriber;

/**
 * 上传身份证正面照
 */
public class StoreRegisterIdentityCardForwardUploadFragment extends AbstractRegisterUploadFragment {

    public int getFragmentSpecialId(){
        return 3;
    }

    @Override
    protected UploadTypeEnum getUploadType() {
        return UploadTypeEnum.StoreRegisterIdentityCardForward;
    }
    
    @Override
    protected int getLayoutId() {
        // The back-side fragment uses the same layout, so the two differ only in their text,
        // placeholder, tag and upload type.
        return R.layout.fragment_card_forward;
    }

    @Subscriber(tag = "tags_upload_store_register_identity_card_forward_progress")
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
