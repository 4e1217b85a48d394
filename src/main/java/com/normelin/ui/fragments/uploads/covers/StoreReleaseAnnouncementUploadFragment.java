/*
 * Runs the AbstractCoverUploadFragment flow under the StoreReleaseAmmouncement upload type and
 * sends progress events tagged tags_upload_store_release_annocement_progress to
 * handleUploadProgress.
 */
package com.normelin.ui.fragments.uploads.covers;

import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;

import org.simple.eventbus.Subscriber;

/**
 * 门店发布系统公告封面
 *
 */
public class StoreReleaseAnnouncementUploadFragment extends AbstractCoverUploadFragment {

	@Override
	public UploadTypeEnum getUploadType() {
		return UploadTypeEnum.StoreReleaseAmmouncement;
	}
	
	@Subscriber(tag = "tags_upload_store_release_annocement_progress")
    public void updateUploadFileProgress(UploadStatusEvent imageEvent) {
        handleUploadProgress(imageEvent);
	}

}
