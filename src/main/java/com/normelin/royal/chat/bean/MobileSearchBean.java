/*
 * Holds one match from the phone contact search: user id, nickname and phone number. All three are
 * plain strings with getters and setters and no formatting or checks.
 */
package com.normelin.royal.chat.bean;

/**
 * 手机通讯录匹配查询
 */
public class MobileSearchBean{
	private String ouserid;//用户名
	private String ousername;//用户昵称
	private String ouserphone;//电话号码

	
	public String getOuserphone() {
		return ouserphone;
	}
	public void setOuserphone(String ouserphone) {
		this.ouserphone = ouserphone;
	}
	public String getOusername() {
		return ousername;
	}
	public void setOusername(String ousername) {
		this.ousername = ousername;
	}
	public String getOuserid() {
		return ouserid;
	}
	public void setOuserid(String ouserid) {
		this.ouserid = ouserid;
	}


}
