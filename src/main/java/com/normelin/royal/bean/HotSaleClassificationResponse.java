/*
 * Top-level hot-sale category as Gson maps it, holding its name, id, symbol picture and child
 * categories.
 */
package com.normelin.royal.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HotSaleClassificationResponse {
	private String g_catgryname;
	private String gcryid;
	private String symbol_pic;
	/**
	 * Gson reads the JSON array named "son" into this field, so renaming the Java field does not
	 * change the expected key; a missing key leaves list null.
	 */
	@SerializedName(value = "son")
	private List<HotSaleClassificationBean> list;

	public String getG_catgryname() {
		return g_catgryname;
	}

	public void setG_catgryname(String g_catgryname) {
		this.g_catgryname = g_catgryname;
	}

	public String getGcryid() {
		return gcryid;
	}

	public void setGcryid(String gcryid) {
		this.gcryid = gcryid;
	}

	public String getSymbol_pic() {
		return symbol_pic;
	}

	public void setSymbol_pic(String symbol_pic) {
		this.symbol_pic = symbol_pic;
	}

	public List<HotSaleClassificationBean> getList() {
		return list;
	}

	public void setList(List<HotSaleClassificationBean> list) {
		this.list = list;
	}

}
