/*
 * Holds one group-buying category, an id and a name, built either empty or from a JSON object.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聚划算分类实体类
 */
public class JuHuaSuanFenLeiBean implements Serializable {

	private static final long serialVersionUID = 2626739247500937363L;
	/**
	 * 分类的id
	 */
	private String gcryid;
	/**
	 * 分类名
	 */
	private String keyname;

	public JuHuaSuanFenLeiBean() {
	}

	/**
	 * Parses like the flash-sale navigation bean: keys that are absent or JSON null leave their
	 * fields null, and other read failures throw JSONException.
	 */
	public JuHuaSuanFenLeiBean(JSONObject jo) throws JSONException {

		if (!jo.isNull("gcryid")) {
			this.gcryid = jo.getString("gcryid");
		}

		if (!jo.isNull("keyname")) {
			this.keyname = jo.getString("keyname");
		}
	}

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
