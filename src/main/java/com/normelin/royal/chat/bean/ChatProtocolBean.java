/*
 * Holds the parts of one socket message frame as strings: a start marker, main and sub protocol
 * versions, message length, sequence number and a JSON body. Nothing here packs the frame or
 * computes the length. usMsgLen and uiSeq hold whatever the caller sets, so the code that builds
 * the frame must keep them consistent with body.
 */
package com.normelin.royal.chat.bean;

/**
 * ISocket的封装消息
 */
public class ChatProtocolBean {
	/**
	 * Every new instance starts with this marker, and setHeadStart can replace it on a single
	 * instance.
	 */
	private String headStart = "#WLWRPC#";//消息头开始定义#WLWRPC#
	private String ucMainProVer; // 主协议版本
	private String ucSubProVer; // 子协议版本
	private String usMsgLen;
	private String uiSeq;
	private String body;//json字符串

	
	public String getHeadStart() {
		return headStart;
	}
	public void setHeadStart(String headStart) {
		this.headStart = headStart;
	}
	public String getUcMainProVer() {
		return ucMainProVer;
	}
	public void setUcMainProVer(String ucMainProVer) {
		this.ucMainProVer = ucMainProVer;
	}
	public String getUcSubProVer() {
		return ucSubProVer;
	}
	public void setUcSubProVer(String ucSubProVer) {
		this.ucSubProVer = ucSubProVer;
	}
	public String getUsMsgLen() {
		return usMsgLen;
	}
	public void setUsMsgLen(String usMsgLen) {
		this.usMsgLen = usMsgLen;
	}
	public String getUiSeq() {
		return uiSeq;
	}
	public void setUiSeq(String uiSeq) {
		this.uiSeq = uiSeq;
	}
	public String getBody() {
		return body;
	}
	public void setBody(String body) {
		this.body = body;
	}
}
