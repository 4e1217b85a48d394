/*
 * Gson-mapped record for one store money trade, with no logic of its own. Each field takes the
 * JSON value under its own name, except transTradeno, which is bound to trans_tradeno. Amounts,
 * balances and times are kept as strings, so callers must parse them before doing arithmetic or
 * comparisons. The earlier fields go through getters and setters, while the public fields at the
 * end are read and written directly.
 */
package com.normelin.royal.storemoney.model;

import com.google.gson.annotations.SerializedName;

public class TradeDetail {
	
	private String consid;
	private String couponDiscount;
	
	private String creattime;
	private String ctitle;
	/**
	 * Holds the raw JSON string with no numeric check or rounding, so a value like "12.50" comes
	 * back from getMoney unchanged.
	 */
	private String money;
	private String newremain;
	private String oldremain;
	private String pwid;
	
	private String recevie_roletype;
	private String recevieid;
	private String receviename;
	
	/**
	 * Starts at 0. Gson builds this class through its no-argument constructor, so a payload
	 * without is_couponDiscount leaves it at 0, and a payload that has the key overwrites it. The
	 * accessors drop the underscore, which does not affect JSON mapping because Gson reads the
	 * field name.
	 */
	private int is_couponDiscount = 0;
	
	
	
	public String getReceviename() {
		return receviename;
	}
	public void setReceviename(String receviename) {
		this.receviename = receviename;
	}

	private String state;
	private String storeid;
	private String tradeid;
	private String tradename;
	private String tradeno;
	
	/**
	 * Without this annotation Gson would look for a key named transTradeno and leave the field
	 * null for payloads that use trans_tradeno.
	 */
	@SerializedName("trans_tradeno")
	private String transTradeno;
	
	private String type_value;
	private String updatetime;
	
	public String getConsid() {
		return consid;
	}
	
	
	public void setConsid(String consid) {
		this.consid = consid;
	}
	
	public String getStoreid() {
		return storeid;
	}
	public void setStoreid(String storeid) {
		this.storeid = storeid;
	}

	/**
	 * Reads userid, which is declared further down; field order inside the class does not matter
	 * to Java or to Gson.
	 */
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getRecevieid() {
		return recevieid;
	}
	public void setRecevieid(String recevieid) {
		this.recevieid = recevieid;
	}
	public String getTradeid() {
		return tradeid;
	}
	public void setTradeid(String tradeid) {
		this.tradeid = tradeid;
	}
	public String getPwid() {
		return pwid;
	}
	public void setPwid(String pwid) {
		this.pwid = pwid;
	}
	public String getTradeno() {
		return tradeno;
	}
	public void setTradeno(String tradeno) {
		this.tradeno = tradeno;
	}
	public String getTransTradeno() {
		return transTradeno;
	}
	public void setTransTradeno(String transTradeno) {
		this.transTradeno = transTradeno;
	}
	public String getCtitle() {
		return ctitle;
	}
	public void setCtitle(String ctitle) {
		this.ctitle = ctitle;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getCreattime() {
		return creattime;
	}
	public void setCreattime(String creattime) {
		this.creattime = creattime;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	public String getOldremain() {
		return oldremain;
	}
	public void setOldremain(String oldremain) {
		this.oldremain = oldremain;
	}
	public String getNewremain() {
		return newremain;
	}
	public void setNewremain(String newremain) {
		this.newremain = newremain;
	}
	public String getRecevie_roletype() {
		return recevie_roletype;
	}
	public void setRecevie_roletype(String recevie_roletype) {
		this.recevie_roletype = recevie_roletype;
	}
	public String getTradename() {
		return tradename;
	}
	public void setTradename(String tradename) {
		this.tradename = tradename;
	}
	public String getType_value() {
		return type_value;
	}
	public void setType_value(String type_value) {
		this.type_value = type_value;
	}
	
	private String userid;
	private String payment;
	
	public String getPayment() {
		return payment;
	}
	public void setPayment(String payment) {
		this.payment = payment;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	private String phone;
	

	public int getIsCouponDiscount() {
		return is_couponDiscount;
	}

	public void setIsCouponDiscount(int is_couponDiscount) {
		this.is_couponDiscount = is_couponDiscount;
	}

	public String getCouponDiscount() {
		return couponDiscount;
	}

	public void setCouponDiscount(String couponDiscount) {
		this.couponDiscount = couponDiscount;
	}

	/**
	 * Public with no accessors and mapped from the key shopping_type. As an int it reads 0 when
	 * the key is absent, while the String fields stay null.
	 */
	public int shopping_type;
	/**商城*/
	public String shopping_mall;
	
	
	
	/**第三方交易编号*/
	public String third_tradeno;
	/**交易流水号*/
	public String trade_sn;
	/**结算开始日*/
	public String bill_start_time;
	/**结算结束日*/
	public String bill_end_time;
	/**
	 * 账户名
	 * */
	public String account_name;
	
}
