/*
 * Holds one store branch's details and daily totals, read from a JSON object. Each text field
 * starts with a default, an empty string or "0" for the three totals. The constructor overwrites a
 * field only when its key is present and not JSON null, so an absent key never leaves a text field
 * null.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门店分店
 * 
 */
public class StoreBranchBean implements Serializable {

	private static final long serialVersionUID = -5567785828372393733L;

	/**
	 * 用户id 门店id 分店id 门店名称 门店logo图片地址 系统打赏比例 客服电话 当天总销量 当天总进货名额 当天总销售名额
	 */
	private String userid = "";
	private String storeid = "";
	private String branchid = "";
	private String storename = "";
	private String logo = "";
	private double hprate;
	private String telephone = "";
	/**
	 * The three totals stay as strings that default to "0", so they can be shown as-is, but code
	 * that adds them must parse them first.
	 */
	private String allsales = "0";
	private String allinput = "0";
	private String allretail = "0";

	public StoreBranchBean() {

	}

	/**
	 * Values are read with optString, which returns the string form of the value. A numeric JSON
	 * value such as 12 is therefore stored as "12".
	 */
	public StoreBranchBean(JSONObject jo) throws JSONException {

		if (!jo.isNull("userid")) {
			this.userid = jo.optString("userid");
		}

		if (!jo.isNull("storeid")) {
			this.storeid = jo.optString("storeid");
		}

		if (!jo.isNull("branchid")) {
			this.branchid = jo.optString("branchid");
		}

		if (!jo.isNull("storename")) {
			this.storename = jo.optString("storename");
		}

		if (!jo.isNull("logo")) {
			this.logo = jo.optString("logo");
		}
		// The rate is parsed from its string form. "0.05" gives 0.05, while text that is not a
		// number gives 0 through the catch.
		if (!jo.isNull("hprate")) {
			try {
				this.hprate = Double.parseDouble(jo.optString("hprate"));
			} catch (Exception e) {
				this.hprate = 0;
			}
		}

		if (!jo.isNull("telephone")) {
			this.telephone = jo.optString("telephone");
		}

		if (!jo.isNull("allsales")) {
			this.allsales = jo.optString("allsales");
		}

		if (!jo.isNull("allinput")) {
			this.allinput = jo.optString("allinput");
		}

		if (!jo.isNull("allretail")) {
			this.allretail = jo.optString("allretail");
		}

	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getStoreid() {
		return storeid;
	}

	public void setStoreid(String storeid) {
		this.storeid = storeid;
	}

	public String getBranchid() {
		return branchid;
	}

	public void setBranchid(String branchid) {
		this.branchid = branchid;
	}

	public String getStorename() {
		return storename;
	}

	public void setStorename(String storename) {
		this.storename = storename;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public double getHprate() {
		return hprate;
	}

	public void setHprate(double hprate) {
		this.hprate = hprate;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getAllsales() {
		return allsales;
	}

	public void setAllsales(String allsales) {
		this.allsales = allsales;
	}

	public String getAllinput() {
		return allinput;
	}

	public void setAllinput(String allinput) {
		this.allinput = allinput;
	}

	public String getAllretail() {
		return allretail;
	}

	public void setAllretail(String allretail) {
		this.allretail = allretail;
	}

}
