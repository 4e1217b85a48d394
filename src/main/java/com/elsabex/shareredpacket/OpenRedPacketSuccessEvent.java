/*
 * Payload posted by OpenRedPacketDialogActivity after a successful open; it carries the id and
 * trdneo value the open request used, so receivers can match the opened entry.
 */
package com.elsabex.shareredpacket;

/**
 * 开红包成功的事件
 */

public class OpenRedPacketSuccessEvent {

    private String trdneo;

    private String hbReceiveInfoId;

    public OpenRedPacketSuccessEvent(String hbReceiveInfoId,String trdneo) {
        this.hbReceiveInfoId = hbReceiveInfoId;
        this.trdneo = trdneo;
    }

    public String getTrdneo() {
        return trdneo;
    }

    public void setTrdneo(String trdneo) {
        this.trdneo = trdneo;
    }

    public String getHbReceiveInfoId() {
        return hbReceiveInfoId;
    }

    public void setHbReceiveInfoId(String hbReceiveInfoId) {
        this.hbReceiveInfoId = hbReceiveInfoId;
    }
}
