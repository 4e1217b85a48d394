/*
 * Blank upload for the release-goods introduction image. Progress events arrive on its own tag.
 * uploadFile swaps in the caller's image and starts the upload at once.
 */
package com.normelin.ui.fragments.uploads.blanks;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;

import org.simple.eventbus.Subscriber;

public class ReleaseGoodsIntroductionUploadFragment extends AbstractBlankUploadFragment {
    @Override
    protected UploadTypeEnum getUploadType() {
        return UploadTypeEnum.ReleaseGoodsIntroduction;
    }

    @Subscriber(tag = "tags_upload_release_goods_introduction_progress")
    public void updateUploadFileProgress(UploadStatusEvent event) {
        handleUploadProgress(event);
    }

    /**
     * The image is uploaded as given, with no crop step, and any earlier selection is dropped.
     */
    public void uploadFile(UploadImage image) {
        mImageList.clear();
        mImageList.add(image);

        mUploadManager.checkCurrentUpload();
        mUploadManager.next();

        refreshViews();
    }
}
