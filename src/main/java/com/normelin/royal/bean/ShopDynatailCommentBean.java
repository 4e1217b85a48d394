/*
 * Holds one comment on a shop post, with all text fields defaulting to the empty string, plus an
 * optional list of reply comments of the same type. The JSON constructor copies nine keys; a key
 * that is missing or JSON null leaves its field at "". The JSON constructor does not read
 * parentid, parentName, parentReceverid or childCommentList, so a caller must fill them through
 * the setters. Implementing Serializable lets a whole comment, replies included, be passed as one
 * object.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopDynatailCommentBean implements Serializable{
	
	/**
	 * Fixed id for Java serialization; if fields change while this stays the same, reading older
	 * serialized comments can fail or lose data.
	 */
	private static final long serialVersionUID = 1836198075217582089L;
	
	/**评论id*/
	private String areviewid="";
	
	/**主题ID*/
	private String sdynamicid="";
	
	/**内容*/
	private String content="";
	
	/**发送人id*/
	private String senderid="";
	
	/**接受id*/
	private String receverid="";
	
	/**时间*/
	private String operatime="";
	
	/**发送人名字*/
	private String sendername="";
	
	/**发送人头像*/
	private String photo="";
	
	/**回复人ID*/
	private String parentid="";
	
	/**回复人名称*/
	private String parentName="";
	
	/**回复人ID*/
	private String parentReceverid="";
	
	/**接受名字*/
	private String receviername="";
	
	/**二级评论*/
	private List<ShopDynatailCommentBean> childCommentList;
	
	/**
	 * Leaves every string field at "" and childCommentList null, for callers that fill the comment
	 * through setters.
	 */
	public ShopDynatailCommentBean(){
		
	}
	
	/**
	 * isNull is true both for an absent key and for JSON null, so each guard keeps the "" default
	 * in either case. Any JSONException from getString is passed on to the caller.
	 */
	public ShopDynatailCommentBean(JSONObject object) throws JSONException{
		
		if(!object.isNull("areviewid")){
			this.areviewid=object.getString("areviewid");
		}
		if(!object.isNull("sdynamicid")){
			this.sdynamicid=object.getString("sdynamicid");
		}
		if(!object.isNull("content")){
			this.content=object.getString("content");
		}
		if(!object.isNull("senderid")){
			this.senderid=object.getString("senderid");
		}
		if(!object.isNull("receverid")){
			this.receverid=object.getString("receverid");
		}
		if(!object.isNull("operatime")){
			this.operatime=object.getString("operatime");
		}
		if(!object.isNull("sendername")){
			this.sendername=object.getString("sendername");
		}
		if(!object.isNull("photo")){
			this.photo=object.getString("photo");
		}
		// The parent fields and reply list are left unread here, so after this constructor they
		// are still "" and null.
		if(!object.isNull("receviername")){
			this.receviername=object.getString("receviername");
		}
	}

	public String getAreviewid() {
		return areviewid;
	}

	public void setAreviewid(String areviewid) {
		this.areviewid = areviewid;
	}

	public String getSdynamicid() {
		return sdynamicid;
	}

	public void setSdynamicid(String sdynamicid) {
		this.sdynamicid = sdynamicid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSenderid() {
		return senderid;
	}

	public void setSenderid(String senderid) {
		this.senderid = senderid;
	}

	public String getReceverid() {
		return receverid;
	}

	public void setReceverid(String receverid) {
		this.receverid = receverid;
	}

	public String getOperatime() {
		return operatime;
	}

	public void setOperatime(String operatime) {
		this.operatime = operatime;
	}

	public String getSendername() {
		return sendername;
	}

	public void setSenderName(String sendername) {
		this.sendername = sendername;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	/**
	 * Returns the stored list itself, which is null until setChildCommentList is called.
	 */
	public List<ShopDynatailCommentBean> getChildCommentList() {
		return childCommentList;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list are seen through
	 * getChildCommentList.
	 */
	public void setChildCommentList(List<ShopDynatailCommentBean> childCommentList) {
		this.childCommentList = childCommentList;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public String getParentReceverid() {
		return parentReceverid;
	}

	public void setParentReceverid(String parentReceverid) {
		this.parentReceverid = parentReceverid;
	}

	public String getReceviername() {
		return receviername;
	}

	public void setReceviername(String receviername) {
		this.receviername = receviername;
	}
}
