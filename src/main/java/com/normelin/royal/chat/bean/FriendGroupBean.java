/*
 * Holds one friend group, with its id, owner user id and group name. It is built either empty or
 * from a server JSONObject, and is Serializable so it can be passed whole.
 */
package com.normelin.royal.chat.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendGroupBean implements Serializable{
	/**
	 * A fixed id, so serialized copies stay readable after the class is recompiled, as long as the
	 * fields still match.
	 */
	private static final long serialVersionUID = -5869966731810730668L;

	private String fcgryid;
	private String userid;
	private String groups;//分组名称
	
	public FriendGroupBean(){}
	/**
	 * Each key is copied only if it is present and not JSON null, because isNull is true in both
	 * cases. Otherwise the field stays null. getString turns a numeric value such as 12 into "12",
	 * so a numeric group id still ends up as a string.
	 */
	public FriendGroupBean(JSONObject jsonObj) throws JSONException{
		if(!jsonObj.isNull("fcgryid")){
			this.fcgryid = jsonObj.getString("fcgryid");
		}
		if(!jsonObj.isNull("userid")){
			this.userid = jsonObj.getString("userid");
		}
		if(!jsonObj.isNull("groups")){
			this.groups = jsonObj.getString("groups");
		}
	}
	public String getFcgryid() {
		return fcgryid;
	}
	public void setFcgryid(String fcgryid) {
		this.fcgryid = fcgryid;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getGroups() {
		return groups;
	}
	public void setGroups(String groups) {
		this.groups = groups;
	}
	
}
