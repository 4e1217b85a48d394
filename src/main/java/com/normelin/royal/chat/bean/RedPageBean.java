/*
 * Describes a red packet to send: sender, receiver, title, content, operation, message type,
 * group, total amount, type, count and send time. The fields have no access modifier, so code in
 * this package can read and write them directly as well as through the accessors. The object is
 * Serializable, which lets it be passed whole between components.
 */
package com.normelin.royal.chat.bean;

import java.io.Serializable;

public class RedPageBean implements Serializable {
	/**
	 * Fixed version id, so data serialized before a compatible change can still be read back.
	 */
	private static final long serialVersionUID = 1443986853971590459L;
	String senderid, title, recevierid, content, operation, msgtype;
	/**
	 * The group, amount and count are boxed types, so they are null until set, and unboxing them
	 * without a null check throws.
	 */
	Integer groupid;
	Double countmoney;
	String pagetype;
	Integer num;
	String sendtime;

	public String getSenderid() {
		return senderid;
	}

	public void setSenderid(String senderid) {
		this.senderid = senderid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRecevierid() {
		return recevierid;
	}

	public void setRecevierid(String recevierid) {
		this.recevierid = recevierid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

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

	public Integer getGroupid() {
		return groupid;
	}

	public void setGroupid(Integer groupid) {
		this.groupid = groupid;
	}

	public Double getCountmoney() {
		return countmoney;
	}

	public void setCountmoney(Double countmoney) {
		this.countmoney = countmoney;
	}

	public String getPagetype() {
		return pagetype;
	}

	public void setPagetype(String pagetype) {
		this.pagetype = pagetype;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public Integer getNum() {
		return num;
	}

	public void setNum(Integer num) {
		this.num = num;
	}
}
