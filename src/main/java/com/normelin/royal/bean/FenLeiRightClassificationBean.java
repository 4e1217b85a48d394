/*
 * Holds one right-side category: an id, a name and an icon reference in symbol_pic, parsed from
 * optional JSON keys the same way as the left category bean.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城右边分类
 * 
 * 
 */
public class FenLeiRightClassificationBean implements Serializable {

	private static final long serialVersionUID = 6371248127591384125L;

	private String gcryid;
	
	private String g_catgryname;
	
	private String symbol_pic;

	public FenLeiRightClassificationBean() {
		
	}

	/**
	 * Each of the three keys is read independently, so an object carrying only gcryid yields a
	 * bean whose name and symbol_pic stay null; a getString failure on a present key propagates as
	 * JSONException.
	 */
	public FenLeiRightClassificationBean(JSONObject jo) throws JSONException {

		if (!jo.isNull("gcryid")) {
			this.gcryid = jo.getString("gcryid");
		}
		if (!jo.isNull("g_catgryname")) {
			this.g_catgryname = jo.getString("g_catgryname");
		}
		if (!jo.isNull("symbol_pic")) {
			this.symbol_pic = jo.getString("symbol_pic");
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

	public String getSymbol_pic() {
		return symbol_pic;
	}

	public void setSymbol_pic(String symbol_pic) {
		this.symbol_pic = symbol_pic;
	}
	
	
}
