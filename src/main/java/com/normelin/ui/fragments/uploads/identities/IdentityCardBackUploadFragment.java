/*
 * Identity card back photo upload: supplies its placeholder drawable, the
 * express_upload_img_fragment layout, the IdentityCardBackward upload type and the name shown in
 * the check prompts.
 */
package com.normelin.ui.fragments.uploads.identities;

import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.royal_home.R;

import org.simple.eventbus.Subscriber;

/**
 * 2,身份证反面照
 *
 */
public class IdentityCardBackUploadFragment extends AbstractIdentityUploadFragment {

	@Override
	int getDefaultImage() {
		return R.drawable.photoofidcardback_take;
	}

	@Override
	protected UploadTypeEnum getUploadType() {
		return UploadTypeEnum.IdentityCardBackward;
	}

	@Override
	public int getLayoutId() {
		return R.layout.express_upload_img_fragment;
	}

	@Override
	String getImageName() {
		return "身份证反面照";
	}
	
	/**
	 * Progress events for this type come under this tag and go to handleUploadProgress.
	 */
	@Subscriber(tag = "tags_upload_identity_card_backword_progress")
    public void updateUploadFileProgress(UploadStatusEvent imageEvent) {
        handleUploadProgress(imageEvent);
    }

}
