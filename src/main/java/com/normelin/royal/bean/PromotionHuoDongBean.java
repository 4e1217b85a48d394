/*
 * Holds one activity record read from JSON keys whose names differ from the fields. The keys
 * promid, title, content, join_nums and operatime fill activityId, activityTitle, activityContent,
 * attendPeople and operatime. Except for join_nums, these are keys that PromotionBean also reads,
 * so the same JSON object can fill either bean.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PromotionHuoDongBean implements Serializable {

	private static final long serialVersionUID = 653006386533265953L;
	private String activityId;
	private String activityTitle;
	private String activityContent;
	private String attendPeople;
	private String operatime;

	public PromotionHuoDongBean() {

	}

	public PromotionHuoDongBean(JSONObject jo) throws JSONException {
		if (!jo.isNull("promid")) {
			activityId = jo.getString("promid");
		}
		if (!jo.isNull("title")) {
			this.activityTitle = jo.getString("title");
		}
		if (!jo.isNull("content")) {
			this.activityContent = jo.getString("content");
		}
		// The attendee count is kept as the raw string, not parsed, so a caller that needs a
		// number must convert it and handle bad input itself. It stays null when join_nums is
		// absent or null.
		if (!jo.isNull("join_nums")) {
			this.attendPeople = jo.getString("join_nums");
		}
		if (!jo.isNull("operatime")) {
			this.operatime = jo.getString("operatime");
		}
	}

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getActivityTitle() {
		return activityTitle;
	}

	public void setActivityTitle(String activityTitle) {
		this.activityTitle = activityTitle;
	}

	public String getActivityContent() {
		return activityContent;
	}

	public void setActivityContent(String activityContent) {
		this.activityContent = activityContent;
	}

	public String getAttendPeople() {
		return attendPeople;
	}

	public void setAttendPeople(String attendPeople) {
		this.attendPeople = attendPeople;
	}

	public String getOperatime() {
		return operatime;
	}

	public void setOperatime(String operatime) {
		this.operatime = operatime;
	}

}
