/*
 * Holds a mall merchant's store id, store name and brand id, filled either through setters or from
 * a JSON object.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城商家
 * 
 * 
 */
public class FactoryBean implements Serializable  {

	/**
	 * Fixed serialization id; changing it makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 6300130147036888584L;
	
	/**
	 * 商家店铺id
	 */
	private String storeid;
	/**
	 * 商家店铺名
	 */
	private String storename;
	/**
	 * 品牌id
	 */
	private String factoryid;
	
	public FactoryBean() {
		
	}

	/**
	 * Copies each of the three keys only when it is present and not JSON null, leaving the field
	 * null otherwise; a present value that getString cannot read raises a JSONException to the
	 * caller.
	 */
	public FactoryBean(JSONObject jo) throws JSONException {

		if (!jo.isNull("storeid")) {
			this.storeid = jo.getString("storeid");
		}

		if (!jo.isNull("storename")) {
			this.storename = jo.getString("storename");
		}

		if (!jo.isNull("factoryid")) {
			this.factoryid = jo.getString("factoryid");
		}
	}

	public String getStoreid() {
		return storeid;
	}

	public void setStoreid(String storeid) {
		this.storeid = storeid;
	}

	public String getStorename() {
		return storename;
	}

	public void setStorename(String storename) {
		this.storename = storename;
	}

	public String getFactoryid() {
		return factoryid;
	}

	public void setFactoryid(String factoryid) {
		this.factoryid = factoryid;
	}
	
	
}
