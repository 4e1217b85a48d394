/*
 * Holds one entry of a red packet's detail: packet id, type, amount, user, time, message, sender,
 * total, and a name and photo. The JSON constructor copies each of these ten keys into a string
 * field. Any key that is missing or holds JSON null is skipped, so its field stays null. The
 * no-argument constructor leaves every field null for filling through the setters.
 */
package com.normelin.royal.chat.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class RedGrabDetailBean{
	private String redpageid;
	private String pagetype;	//1是会员发的 2是商城 
	/**
	 * Both money and allmoney are strings kept as given, so any sum or comparison must first parse
	 * them.
	 */
	private String money;
	private String userid;
	private String addtime;
	private String message;	//红包消息
	private String senduserid;	//发送者id
	private String allmoney;	//发送总金额
	private String name;
	private String photo;
	public RedGrabDetailBean() {
	}

	/**
	 * Each key is checked with isNull before getString, so an absent key never raises a
	 * JSONException. Only a key that is present but cannot be read as a string can throw. For
	 * example, {"money":"5","name":null} sets money to "5" and leaves name and the other eight
	 * fields null.
	 */
	public RedGrabDetailBean(JSONObject object) throws JSONException {
		if (!object.isNull("redpageid")) {
			this.redpageid = object.getString("redpageid");
		}
		if (!object.isNull("pagetype")) {
			this.pagetype = object.getString("pagetype");
		}
		if (!object.isNull("money")) {
			this.money = object.getString("money");
		}
		if (!object.isNull("userid")) {
			this.userid = object.getString("userid");
		}
		if (!object.isNull("addtime")) {
			this.addtime = object.getString("addtime");
		}
		if (!object.isNull("message")) {
			this.message = object.getString("message");
		}
		if (!object.isNull("senduserid")) {
			this.senduserid = object.getString("senduserid");
		}
		if (!object.isNull("allmoney")) {
			this.allmoney = object.getString("allmoney");
		}
		if (!object.isNull("name")) {
			this.name = object.getString("name");
		}
		if (!object.isNull("photo")) {
			this.photo = object.getString("photo");
		}
	}

	public String getRedpageid() {
		return redpageid;
	}
	public void setRedpageid(String redpageid) {
		this.redpageid = redpageid;
	}
	public String getPagetype() {
		return pagetype;
	}
	public void setPagetype(String pagetype) {
		this.pagetype = pagetype;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getSenduserid() {
		return senduserid;
	}
	public void setSenduserid(String senduserid) {
		this.senduserid = senduserid;
	}
	public String getAllmoney() {
		return allmoney;
	}
	public void setAllmoney(String allmoney) {
		this.allmoney = allmoney;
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
}
