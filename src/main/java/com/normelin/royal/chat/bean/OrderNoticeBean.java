/*
 * Holds one order notification for the chat layer and travels between components through Java
 * serialization. Every field is a plain value with a getter and setter, and no method checks or
 * changes what it is given. The time, ids and message sequence are kept as strings exactly as
 * supplied, and the ext field holds JSON text that is left unparsed here.
 */
package com.normelin.royal.chat.bean;

import java.io.Serializable;

public class OrderNoticeBean implements Serializable {
	/**
	 * Fixed version id, so objects serialized earlier can still be read after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 5228922452959900226L;
	private String time;
	private String userId;
	private String oneContent;
	/**
	 * Starts at zero and changes only through the setter; nothing here counts messages.
	 */
	private int unReadNumber = 0;
	private String senderid;
	private String msgSeq;
	private String   msgType ;
	private  String  orderId;
	/**	
	 * '0':原有普通单，'-1':原有拼团单, '1':新增拼团单
	 */
	private  Integer saletype;

	/** 拓展字段，(超市缺货时消息展示，）格式｛"code":"1","sku_name":"金鸡500ml装三本哥"，"sku_issueqty":"5"｝
	 *  根据JOSN拓展字段的格式的字段，决定消息展示的内容是什么。
	 */
	private String  ext;

	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public int getUnReadNumber() {
		return unReadNumber;
	}
	public void setUnReadNumber(int unReadNumber) {
		this.unReadNumber = unReadNumber;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getOneContent() {
		return oneContent;
	}
	public void setOneContent(String oneContent) {
		this.oneContent = oneContent;
	}
	public String getSenderid() {
		return senderid;
	}
	public void setSenderid(String senderid) {
		this.senderid = senderid;
	}
	public String getMsgSeq() {
		return msgSeq;
	}
	public void setMsgSeq(String msgSeq) {
		this.msgSeq = msgSeq;
	}

	public Integer getSaletype() {
		return saletype;
	}

	public void setSaletype(Integer saletype) {
		this.saletype = saletype;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}
	public String getMsgType() {
		return msgType;
	}
	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}
}
