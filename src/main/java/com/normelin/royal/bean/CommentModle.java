/*
 * Plain holder for one comment reply: ids for the comment, the response and its origin, plus the
 * replying user, the replied-to user and the reply text. It does no parsing or checking, and every
 * field is null until set. The fields are package-private, so classes in this package can read and
 * write them without the accessors.
 */
package com.normelin.royal.bean;

public class CommentModle {
	String comid;
	String replyUser;
	String replyInfo;
	String respondid;
	String repliedUser;
	String originid;
	public String getComid() {
		return comid;
	}
	public void setComid(String comid) {
		this.comid = comid;
	}
	public String getReplyInfo() {
		return replyInfo;
	}
	public void setReplyInfo(String replyInfo) {
		this.replyInfo = replyInfo;
	}
	public String getReplyUser() {
		return replyUser;
	}
	public void setReplyUser(String replyUser) {
		this.replyUser = replyUser;
	}
	public String getRespondid() {
		return respondid;
	}
	public void setRespondid(String respondid) {
		this.respondid = respondid;
	}
	public String getRepliedUser() {
		return repliedUser;
	}
	public void setRepliedUser(String repliedUser) {
		this.repliedUser = repliedUser;
	}
	public String getOriginid() {
		return originid;
	}
	public void setOriginid(String originid) {
		this.originid = originid;
	}

	
	
}
