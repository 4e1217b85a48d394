/*
 * Stores the request that asks the server to send pending offline messages, as plain fields with
 * getters and setters and no logic.
 */
package com.normelin.royal.chat.bean;

/**
 * 请求服务器下发离线消息
 */
public class OffMsgBean {

    private String senderid;
    private String operation;
    /**
     * num is a primitive int, so a request built without calling setNum carries 0 rather than an
     * absent value.
     */
    private int num;
    private String msgType;
    private String groupid;
    private String mixId;
    /**
     * Both operation and type are separate free strings, and nothing here checks either one, so
     * the caller decides every value the server receives.
     */
    private String type;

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

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
