/*
 * Holds the summary of a red packet: the reply code and message, the total amount, the amount
 * taken and a count. The JSON constructor fills only those five string fields. The grab list and
 * the wheatherHaveMine flag must be set afterwards through their setters.
 */
package com.normelin.royal.chat.bean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RedDetailBean {
	private String code;
	private String message;
	private String countmoney;
	private String getmoney;
	private String num;
	/**
	 * Null until setList is called, because the JSON constructor does not read any array.
	 */
	private List<RedGrabDetailBean> list;
	/**
	 * Defaults to false and is never derived from JSON, so it stays false unless the setter is
	 * called.
	 */
	private boolean wheatherHaveMine = false;
	public RedDetailBean() {
	}

	/**
	 * A key that is missing or holds JSON null is skipped, so that field stays null rather than
	 * failing. For example, {"code":"0"} sets only code.
	 */
	public RedDetailBean(JSONObject object) throws JSONException {
		if (!object.isNull("code")) {
			this.code = object.getString("code");
		}
		if (!object.isNull("message")) {
			this.message = object.getString("message");
		}
		if (!object.isNull("countmoney")) {
			this.countmoney = object.getString("countmoney");
		}
		if (!object.isNull("getmoney")) {
			this.getmoney = object.getString("getmoney");
		}
		if (!object.isNull("num")) {
			this.num = object.getString("num");
		}
	}

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getCountmoney() {
		return countmoney;
	}
	public void setCountmoney(String countmoney) {
		this.countmoney = countmoney;
	}
	public String getGetmoney() {
		return getmoney;
	}
	public void setGetmoney(String getmoney) {
		this.getmoney = getmoney;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public List<RedGrabDetailBean> getList() {
		return list;
	}
	public void setList(List<RedGrabDetailBean> list) {
		this.list = list;
	}

	public boolean isWheatherHaveMine() {
		return wheatherHaveMine;
	}

	public void setWheatherHaveMine(boolean wheatherHaveMine) {
		this.wheatherHaveMine = wheatherHaveMine;
	}

}
