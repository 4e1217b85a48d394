/*
 * Serializable store record holding an id, names, an owner user id, a logo and a paging marker
 * that hasNext interprets.
 */
package com.normelin.royal.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 返利专区店铺
 *
 */
public class DistributeStore implements Serializable {

	private String id;
	private String name;
	private String storeuserid;
	private String storename;
	private String logo;
	private String is_have;// 代表后续是否还有分页

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getStoreuserid() {
		return storeuserid;
	}

	public String getStorename() {
		return storename;
	}

	public String getLogo() {
		return logo;
	}

	public String getIs_have() {
		return is_have;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStoreuserid(String storeuserid) {
		this.storeuserid = storeuserid;
	}

	public void setStorename(String storename) {
		this.storename = storename;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setIs_have(String is_have) {
		this.is_have = is_have;
	}

	/**
	 * Returns true when is_have is null, empty or exactly "0"; any other value, such as "1", gives
	 * false. TextUtils ties this check to the Android runtime.
	 */
	public boolean hasNext() {
		return TextUtils.isEmpty(is_have) || "0".equals(is_have);
	}

}
