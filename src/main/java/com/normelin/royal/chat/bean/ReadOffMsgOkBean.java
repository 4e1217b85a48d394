/*
 * Stores the message telling the server that the client is ready for offline messages, or has
 * finished taking them, as plain fields with no logic.
 */
package com.normelin.royal.chat.bean;

/**
 * 通知服务器已准备收取离线消息或离线消息收取完毕
 */
public class ReadOffMsgOkBean {

    private String senderid;
    private String operation;
    /**
     * content takes the place of OffMsgBean's num and type; the other five fields share names with
     * that class.
     */
    private String content;
    private String msgType;
    private String groupid;
    private String mixId;

    public String getSenderid() {
        return senderid;
    }

    public void setSenderid(String senderid) {
        this.senderid = senderid;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getMixId() {
        return mixId;
    }

    public void setMixId(String mixId) {
        this.mixId = mixId;
    }

}
