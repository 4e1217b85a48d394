/*
 * Stores a message-recall payload as plain string fields, each with a getter and setter, and has
 * no logic beyond holding values. Its class comment says the same shape serves the outgoing recall
 * request, the server's recall receipt and the recall push, so which fields are filled depends on
 * which of these it carries.
 */
package com.normelin.royal.chat.bean;

/**
 * 撤回消息: 发出的撤回请求, 服务器的撤回回执(type=withdraw)和撤回推送(operation=withdraw)
 */
public class ChatWithDrawBean {

    private String operation;
    private String type;
    private String status;
    private String msgId;
    private String senderid;
    /**
     * The field is spelled recevierid, and its getter and setter use the same spelling, so
     * renaming the field also renames the bean property that callers and any property-based
     * mapping see.
     */
    private String recevierid;
    private String msgtype;
    private String message;
    /**
     * mixId is kept as a plain string with no parsing, matching the string mixId fields in
     * OffMsgBean and ReadOffMsgOkBean.
     */
    private String mixId;

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getSenderid() {
        return senderid;
    }

    public void setSenderid(String senderid) {
        this.senderid = senderid;
    }

    public String getRecevierid() {
        return recevierid;
    }

    public void setRecevierid(String recevierid) {
        this.recevierid = recevierid;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMixId() {
        return mixId;
    }

    public void setMixId(String mixId) {
        this.mixId = mixId;
    }

}
