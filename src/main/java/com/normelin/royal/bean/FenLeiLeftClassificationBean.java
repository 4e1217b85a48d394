/*
 * Holds one first-level category for the left column, an id and a name, built either empty or from
 * a JSON object.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 左边一级分类 
 * 
 * 
 */
public class FenLeiLeftClassificationBean implements Serializable {

	private static final long serialVersionUID = -4172309962530064825L;

	private String gcryid;
	
	private String g_catgryname;
	
	public FenLeiLeftClassificationBean() {
		
	}
	
	/**
	 * Reads gcryid and g_catgryname only when present and non-null, so a missing key leaves the
	 * field null instead of failing; getString errors on present keys propagate.
	 */
	public FenLeiLeftClassificationBean(JSONObject jo) throws JSONException {

		if (!jo.isNull("gcryid")) {
			this.gcryid = jo.getString("gcryid");
		}

		if (!jo.isNull("g_catgryname")) {
			this.g_catgryname = jo.getString("g_catgryname");
		}
	}

	public String getGcryid() {
		return gcryid;
	}

	public void setGcryid(String gcryid) {
		this.gcryid = gcryid;
	}

	public String getG_catgryname() {
		return g_catgryname;
	}

	public void setG_catgryname(String g_catgryname) {
		this.g_catgryname = g_catgryname;
	}
	
	
}
