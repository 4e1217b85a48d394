/*
 * Holds one system notice's sender, receiver, display text, timing and unread count as a plain
 * Java-serializable bean. Each field has a getter and a setter and there is no other logic, so
 * callers fill and read it directly.
 */
package com.normelin.royal.chat.bean;

import java.io.Serializable;

public class SystemNoticeBean implements Serializable{
    /**
     * A fixed value keeps instances written earlier readable after fields are added or methods
     * change, as long as existing field names and types stay the same.
     */
    private static final long serialVersionUID = 8311235686994165342L;
    private String recevierid; //接受人id
    private String senderid;//发送人id
    private String photo;
    private String url;
    private String filepath;
    private String title;
    private String name;
    private String msgSeq;
    private String sendtime;
    private String msgtype;
    private String operation;
    private String onceContent;
    private String storeid;
    /**
     * Kept as an opaque string; nothing in this class parses it.
     */
    private String ext;


    /**
     * The numeric fields are boxed, so null means not set rather than 0.
     */
    private Integer showtime;

    private Integer authentication;

    /**
     * No bound is checked here; the setter stores whatever count the caller computed, including
     * null.
     */
    private Integer unReadNumber;

    public String getRecevierid() {
        return recevierid;
    }

    public void setRecevierid(String recevierid) {
        this.recevierid = recevierid;
    }

    public String getSenderid() {
        return senderid;
    }

    public void setSenderid(String senderid) {
        this.senderid = senderid;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMsgSeq() {
        return msgSeq;
    }

    public void setMsgSeq(String msgSeq) {
        this.msgSeq = msgSeq;
    }

    public String getSendtime() {
        return sendtime;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getOnceContent() {
        return onceContent;
    }

    public void setOnceContent(String onceContent) {
        this.onceContent = onceContent;
    }

    public Integer getUnReadNumber() {
        return unReadNumber;
    }

    public void setUnReadNumber(Integer unReadNumber) {
        this.unReadNumber = unReadNumber;
    }

    public String getStoreid() {
        return storeid;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public Integer getAuthentication() {
        return authentication;
    }

    public void setAuthentication(Integer authentication) {
        this.authentication = authentication;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getShowtime() {
        return showtime;
    }

    public void setShowtime(Integer showtime) {
        this.showtime = showtime;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
