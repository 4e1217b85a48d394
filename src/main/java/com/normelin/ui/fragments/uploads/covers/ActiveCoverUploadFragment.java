/*
 * Cover-upload fragment for the ActiveCover type: it reports that type to the base class and hands
 * progress events from its own event-bus tag to the shared handler.
 */
package com.normelin.ui.fragments.uploads.covers;

import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;

import org.simple.eventbus.Subscriber;

public class ActiveCoverUploadFragment extends AbstractCoverUploadFragment {

	@Override
	public UploadTypeEnum getUploadType() {
		return UploadTypeEnum.ActiveCover;
	}
	
	@Subscriber(tag="tags_upload_active_cover_progress")
	public void updateUploadFileProgress(UploadStatusEvent event) {
		handleUploadProgress(event);
	}

}
