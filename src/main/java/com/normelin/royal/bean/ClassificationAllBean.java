/*
 * Represents a goods category node with an id and a display name read from JSON. sonList holds
 * child categories of the same type, which forms a tree, but the JSON constructor never fills it,
 * so it stays null until setSonList is called.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassificationAllBean implements Serializable{
	private static final long serialVersionUID = -7339030547491863949L;
	private List<ClassificationAllBean> sonList;
	
	private String gcryid;
	private String g_catgryname;
	
	public ClassificationAllBean(){}
	/**
	 * Keys that are absent or JSON null leave the matching field null.
	 */
	public ClassificationAllBean(JSONObject jsons) throws JSONException
	{
		if (!jsons.isNull("gcryid")) {this.gcryid = jsons.getString("gcryid");}
		if (!jsons.isNull("g_catgryname")) {this.g_catgryname = jsons.getString("g_catgryname");}
	}
	
	public String getGcryid() {
		return gcryid;
	}
	public void setGcryid(String gcryid) {
		this.gcryid = gcryid;
	}
	public String getG_catgryname()
	{
		return g_catgryname;
	}
	public void setG_catgryname(String gCatgryname)
	{
		g_catgryname = gCatgryname;
	}
	public List<ClassificationAllBean> getSonList() {
		return sonList;
	}
	public void setSonList(List<ClassificationAllBean> sonList) {
		this.sonList = sonList;
	}

}
