/*
 * Holds one flash-sale navigation tab, a category id and a display name, read from the JSON keys
 * gcryid and keyname when they are present and non-null.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抢购区 导航
 * 
 * 
 */
public class HotSaleGoodsNavigationBean implements Serializable {

	private static final long serialVersionUID = 6545894234886752760L;

	public HotSaleGoodsNavigationBean() {

	}

	/**
	 * Missing or null keys leave their fields null; a getString failure on a present key
	 * propagates as JSONException.
	 */
	public HotSaleGoodsNavigationBean(JSONObject jo) throws JSONException {

		if (!jo.isNull("gcryid")) {
			this.gcryid = jo.getString("gcryid");
		}
		if (!jo.isNull("keyname")) {
			this.keyname = jo.getString("keyname");
		}

	}

	/**
	 * 分类id
	 */
	private String gcryid;
	/**
	 * 分类名称
	 */
	private String keyname;

	public String getGcryid() {
		return gcryid;
	}

	public void setGcryid(String gcryid) {
		this.gcryid = gcryid;
	}

	public String getKeyname() {
		return keyname;
	}

	public void setKeyname(String keyname) {
		this.keyname = keyname;
	}

}
