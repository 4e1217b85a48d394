/*
 * Plain holder for four Strings, senderid, operation, content and mixId, each with a getter and
 * setter; nothing is checked, converted or derived from them.
 */
package com.normelin.royal.chat.bean;

/**
 * 下线
 */
public class ChatOfflineBean {

    private String senderid;
    private String operation;
    private String content;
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

    public String getMixId() {
        return mixId;
    }

    public void setMixId(String mixId) {
        this.mixId = mixId;
    }

}
