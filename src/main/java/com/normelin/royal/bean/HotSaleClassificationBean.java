/*
 * Hot-sale category with a name, id and symbol picture, plus a group id and name. It is the
 * element type of HotSaleClassificationResponse's child list, which Gson fills from the "son"
 * array. Every field starts null until it is set or mapped.
 */
package com.normelin.royal.bean;

public class HotSaleClassificationBean {
	private String g_catgryname;
	private String gcryid;
	private String symbol_pic;
	private String groupId;
	private String groupName;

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

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

}
