/*
 * Holds the single store id carried in a system reminder's ext payload.
 */
package com.normelin.royal.chat.bean;

/**
 * 系统提醒消息的扩展信息(ext)
 */
public class MsgExtendBean {

    private String storeid;

    public String getStoreid() {
        return storeid;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

}
