/*
 * Holds one coupon entry: its id, state and creation time, all as strings.
 */
package com.normelin.royal.bean.luckdraw;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券
 */
public class LuckDrawTicketBean{
	/**
	 * 优惠券id
	 */
	private String ucoupid;
	/**
	 * 优惠券状态
	 */
	private String state;
	private String create_time;

	/**
	 * This is the only constructor, so every instance comes from a JSONObject. Keys that are
	 * absent or JSON null leave their field null, and a JSONException from getString propagates.
	 */
	public LuckDrawTicketBean(JSONObject jsonObject) throws JSONException {
		if(!jsonObject.isNull("ucoupid"))
			this.ucoupid = jsonObject.getString("ucoupid");
		if(!jsonObject.isNull("state"))
			this.state = jsonObject.getString("state");
		if(!jsonObject.isNull("create_time"))
			this.create_time = jsonObject.getString("create_time");
	}
	
	public void setUcoupid(String ucoupid) {
		this.ucoupid = ucoupid;
	}

	public String getUcoupid() {
		return this.ucoupid;
	}
	public void setState(String state) {
		this.state = state;
	}

	public String getState() {
		return this.state;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getCreate_time() {
		return this.create_time;
	}
	
}
