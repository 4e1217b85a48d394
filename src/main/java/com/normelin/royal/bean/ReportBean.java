/*
 * Holds one report reason, an arreasonid and a content text, read from JSON or set directly.
 */
package com.normelin.royal.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportBean {
	private String arreasonid;
	private String content;

	public ReportBean() {
		super();

	}

	/**
	 * optString runs after the isNull check, so a present non-string value is stored as its text
	 * form rather than throwing.
	 */
	public ReportBean(JSONObject obj) throws JSONException {

		if (!obj.isNull("arreasonid")) {
			this.arreasonid = obj.optString("arreasonid");
		}
		if (!obj.isNull("content")) {
			this.content = obj.optString("content");
		}

	}

	public String getArreasonid() {
		return arreasonid;
	}

	public void setArreasonid(String arreasonid) {
		this.arreasonid = arreasonid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
