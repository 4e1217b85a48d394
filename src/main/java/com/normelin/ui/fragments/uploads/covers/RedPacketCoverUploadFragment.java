/*
 * Binds the red-packet cover crop-and-upload flow to the RedPacketSystemPoster upload type and
 * routes progress events tagged tags_share_red_packet_system_poster to the inherited
 * handleUploadProgress.
 */
package com.normelin.ui.fragments.uploads.covers;

import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;

import org.simple.eventbus.Subscriber;

/**
 * 上传系统海报
 *
 */
public class RedPacketCoverUploadFragment extends AbstractRedPacketCoverUploadFragment {

    @Override
    public UploadTypeEnum getUploadType() {
        return UploadTypeEnum.RedPacketSystemPoster;
    }


    @Subscriber(tag = "tags_share_red_packet_system_poster")
    public void updateUploadFileProgress(UploadStatusEvent imageEvent) {
        handleUploadProgress(imageEvent);
    }

}
