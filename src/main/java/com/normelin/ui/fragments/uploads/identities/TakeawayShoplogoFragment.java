/*
 * Store logo upload on the identity upload base: supplies the btn_upload placeholder, its own
 * takeaway_shoplogo_upload_fragment layout, the TakeAwayLOGO upload type and the name shown in the
 * check prompts.
 */
package com.normelin.ui.fragments.uploads.identities;

import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.royal_home.R;

import org.simple.eventbus.Subscriber;

/**
 * 门店LOGO
 *
 */
public class TakeawayShoplogoFragment extends AbstractIdentityUploadFragment {

	@Override
	public int getDefaultImage() {
		return R.drawable.btn_upload;
	}

	@Override
	public int getLayoutId() {
		return R.layout.takeaway_shoplogo_upload_fragment;
	}

	@Override
	protected UploadTypeEnum getUploadType() {
		return UploadTypeEnum.TakeAwayLOGO;
	}

	@Override
	public String getImageName() {
		return "门店LOGO";
	}

	/**
	 * Progress events for the logo upload arrive under this tag and go to handleUploadProgress.
	 */
	@Subscriber(tag = "tags_upload_take_away_open_store_logo")
    public void updateUploadFileProgress(UploadStatusEvent imageEvent) {
        handleUploadProgress(imageEvent);
    }
}
