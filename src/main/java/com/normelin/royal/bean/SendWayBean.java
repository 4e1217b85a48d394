/*
 * Holds one delivery option: an id, a name and a fare read from JSON, plus an smid and a selection
 * flag that the JSON constructor never sets.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SendWayBean implements Serializable {

	private static final long serialVersionUID = -7174749472619433310L;

	/**
	 * 配送方式id
	 */
	private String swayid;

	/**
	 * 配送方式名称
	 */
	private String shipping;

	/**
	 * 配送金额
	 */
	private double fare;

	/**
	 * 计算某一项是否被选中
	 */
	private int weatherSelect = 0;

	private String smid;
	
	public SendWayBean() {

	}

	public SendWayBean(JSONObject jo) throws JSONException {

		if (!jo.isNull("swayid")) {
			this.swayid = jo.getString("swayid");
		}

		if (!jo.isNull("shipping")) {
			this.shipping = jo.getString("shipping");
		}

		// The fare is parsed from its string form. Any failure, such as "" or "free", sets it to
		// 0, so a malformed fare looks the same as a zero fare.
		if (!jo.isNull("fare")) {
			try {
				this.fare = Double.parseDouble(jo.getString("fare"));
			} catch (Exception e) {
				this.fare = 0;
			}
		}

		if (!jo.isNull("smid")) {
			this.smid = jo.getString("smid");
		}

	}

	public String getSwayid() {
		return swayid;
	}

	public void setSwayid(String swayid) {
		this.swayid = swayid;
	}

	public String getShipping() {
		return shipping;
	}

	public void setShipping(String shipping) {
		this.shipping = shipping;
	}

	public double getFare() {
		return fare;
	}

	public void setFare(double fare) {
		this.fare = fare;
	}

	/**
	 * The selection flag starts at 0 and changes only through setWeatherSelect, so calling code
	 * has to clear it when the choice moves to another option.
	 */
	public int getWeatherSelect() {
		return weatherSelect;
	}

	public void setWeatherSelect(int weatherSelect) {
		this.weatherSelect = weatherSelect;
	}

	public String getSmid() {
		return smid;
	}

	public void setSmid(String smid) {
		this.smid = smid;
	}

}
