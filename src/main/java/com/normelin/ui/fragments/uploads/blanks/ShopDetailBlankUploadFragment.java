/*
 * Blank upload for the shop-detail head portrait. It differs from the other blank uploads only in
 * its upload type and its progress tag.
 */
package com.normelin.ui.fragments.uploads.blanks;

import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;

import org.simple.eventbus.Subscriber;

public class ShopDetailBlankUploadFragment extends AbstractBlankUploadFragment {
    @Override
    protected UploadTypeEnum getUploadType() {
        return UploadTypeEnum.EditHeadPortraitShopDetailInfo;
    }

    @Subscriber(tag = "tags_upload_shop_detail_edit_head_portrait_progress")
    public void updateUploadFileProgress(UploadStatusEvent event) {
        handleUploadProgress(event);
    }
}
