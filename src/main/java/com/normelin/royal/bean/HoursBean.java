/*
 * One pick-up time slot: an order id and the day and time strings read from JSON, plus a selection
 * flag for the list UI.
 */
package com.normelin.royal.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class HoursBean {
	private String otid;// 自提订单id
	private String daystr;// 时间
	private String timestr;// 时间
	private boolean wheatherSelect = false;

	public HoursBean() {
		super();
	}

	/**
	 * The JSON key "date" fills daystr and "time" fills timestr, and missing or null keys leave
	 * their fields null. wheatherSelect is never read from JSON and stays false.
	 */
	public HoursBean(JSONObject json) throws JSONException {
		if (!json.isNull("otid")) {
			this.otid = json.getString("otid");
		}

		if (!json.isNull("date")) {
			this.daystr = json.getString("date");
		}
		if (!json.isNull("time")) {
			this.timestr = json.getString("time");
		}

	}

	public String getOtid() {
		return otid;
	}

	public void setOtid(String otid) {
		this.otid = otid;
	}

	public String getDaystr() {
		return daystr;
	}

	public void setDaystr(String daystr) {
		this.daystr = daystr;
	}

	public String getTimestr() {
		return timestr;
	}

	public void setTimestr(String timestr) {
		this.timestr = timestr;
	}

	public boolean isWheatherSelect() {
		return wheatherSelect;
	}

	public void setWheatherSelect(boolean wheatherSelect) {
		this.wheatherSelect = wheatherSelect;
	}

}
