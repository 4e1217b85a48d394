/*
 * Holds one parsed scan-to-pay notice: routing strings for operation, message type, sender and
 * receiver, plus the sender's name and photo. It also has an int content field and a nested Ext
 * object carrying the amounts. Every field has a plain getter and setter.
 */
package com.normelin.royal.chat.bean;

/**
 * 扫码支付结果通知(notice, msgtype=payState): content 为支付状态, ext 为金额
 */
public class ChatScanCodeStateBean {

    private String operation;
    private String msgtype;
    private String senderid;
    private String recevierid;
    private String name;
    private String photo;
    /**
     * content is a primitive int, so a missing value reads as 0 and cannot be told apart from a
     * real 0.
     */
    private int content;
    /**
     * ext is a reference and stays null when absent, so check getExt() before reading its fields.
     */
    private Ext ext;

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getContent() {
        return content;
    }

    public void setContent(int content) {
        this.content = content;
    }

    public Ext getExt() {
        return ext;
    }

    public void setExt(Ext ext) {
        this.ext = ext;
    }

    /**
     * 支付金额信息
     */
    public static class Ext {
        /**
         * money is a double and discountMoney an int, and both are public fields with no
         * accessors. Example: money 10.5 minus discountMoney 2 gives 8.5, because the int is
         * promoted to double.
         */
        public double money;
        public int discountMoney;
    }
}
