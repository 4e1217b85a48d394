/*
 * One row of the chat list, holding the chat id, name, photo, last content and time, unread
 * marker, pin and mute flags, draft and send state. Most flags are boxed Integers that start null,
 * so unboxing them before a set throws NullPointerException. sendMsgState is a primitive int
 * starting at 0.
 */
package com.normelin.royal.chat.bean;

public class ChatListBean {
	private Integer atme; //是否有人@我
	private String chatid;
	private String operation;
	private String content;
	private String lasttime;
	private Integer readnum;//-1是未读状态
	private String chatname;
	private String photo;

	/**
	 * Unlike ChatGroupBean's int chattop, this may be null.
	 */
	private Integer chattop;

	private Integer disturb;

	private String drafts;

	private int sendMsgState;
	/**
	 * An Integer here, while ChatHeartBean carries mixId as a String.
	 */
	private Integer mixId;

	public Integer getChattop() {
		return chattop;
	}

	public void setChattop(Integer chattop) {
		this.chattop = chattop;
	}

	public Integer getDisturb() {
		return disturb;
	}

	public void setDisturb(Integer disturb) {
		this.disturb = disturb;
	}

	public Integer getAtme() {
		return atme;
	}
	
	public void setAtme(Integer atme) {
		this.atme = atme;
	}

	public String getChatid() {
		return chatid;
	}

	public void setChatid(String chatid) {
		this.chatid = chatid;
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

	public String getLasttime() {
		return lasttime;
	}

	public void setLasttime(String lasttime) {
		this.lasttime = lasttime;
	}

	public Integer getReadnum() {
		return readnum;
	}

	public void setReadnum(Integer readnum) {
		this.readnum = readnum;
	}

	public String getChatname() {
		return chatname;
	}
	
	public void setChatname(String chatname) {
		this.chatname = chatname;
	}
	
	public String getPhoto() {
		return photo;
	}
	
	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public int getSendMsgState() {
		return sendMsgState;
	}

	public void setSendMsgState(int sendMsgState) {
		this.sendMsgState = sendMsgState;
	}

	public Integer getMixId() {
		return mixId;
	}

	public void setMixId(Integer mixId) {
		this.mixId = mixId;
	}

	public String getDrafts() {
		return drafts;
	}

	public void setDrafts(String drafts) {
		this.drafts = drafts;
	}
}
