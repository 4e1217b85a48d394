/*
 * Holds one online-status packet as eight strings: sender, operation, content, client type, app
 * extras, user token, the chat partner's id and packet type. The getters and setters do no
 * checking or conversion, so each value is kept exactly as given.
 */
package com.normelin.royal.chat.bean;

/**
 * 在线状态
 */
public class ChatOnlineBean{
	private String senderid;//发送人id
	private String operation;//操作类型
    private String content;
    private String clientType;
    private String appExt;
    private String userToken;
    /**
     * The id of the other side of a chat, with the same meaning as mixId in FriendListBean.
     */
    private String mixId;//用于聊天时的对方ID
    /**
     * Kept as a string and never parsed here; telling packet types apart is up to the caller.
     */
    private String pktType;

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
	public String getClientType() {
		return clientType;
	}
	public void setClientType(String clientType) {
		this.clientType = clientType;
	}
	public String getAppExt() {
		return appExt;
	}
	public void setAppExt(String appExt) {
		this.appExt = appExt;
	}
	public String getUserToken() {
		return userToken;
	}
	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}
	public String getMixId() {
		return mixId;
	}
	public void setMixId(String mixId) {
		this.mixId = mixId;
	}
	public String getPktType() {
		return pktType;
	}
	public void setPktType(String pktType) {
		this.pktType = pktType;
	}



}
