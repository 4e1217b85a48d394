/*
 * Holds the extra data of a discount coupon: face value, threshold, owner, store, validity window,
 * usage limit and theme, each behind a plain getter and setter. It matches
 * PromotionCashcouponExtBean field for field, except that reachAmount is a String here. Readers
 * must therefore parse it and handle null when it was never set.
 */
package com.normelin.royal.chat.bean;

public class PromotionDiscouponExtBean {
	private	double  faceAmount;
	private	String  userid;
	private	String  couponid;
	private	String  store_id;
	//降低使用的门槛
	private String reachAmount;
	//使用说明
	private String instructions;
	//有效期范围
	private	String  effectStartTime;
	private	String  effectEndTime;
	/**
	 * A primitive int, so an unset limit reads as 0.
	 */
	private  int   restrictNum;
	//优惠券的主题样式
	private  String theme;
	public String getReachAmount() {
		return reachAmount;
	}
	public void setReachAmount(String reachAmount) {
		this.reachAmount = reachAmount;
	}
	public String getInstructions() {
		return instructions;
	}
	public void setInstructions(String instructions) {
		this.instructions = instructions;
	}
	public String getEffectStartTime() {
		return effectStartTime;
	}
	public void setEffectStartTime(String effectStartTime) {
		this.effectStartTime = effectStartTime;
	}
	public int getRestrictNum() {
		return restrictNum;
	}
	public void setRestrictNum(int restrictNum) {
		this.restrictNum = restrictNum;
	}
	public String getTheme() {
		return theme;
	}
	public void setTheme(String theme) {
		this.theme = theme;
	}
	public String getEffectEndTime() {
		return effectEndTime;
	}
	public void setEffectEndTime(String effectEndTime) {
		this.effectEndTime = effectEndTime;
	}
	public String getStore_id() {
		return store_id;
	}
	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}
	public String getCouponid() {
		return couponid;
	}
	public void setCouponid(String couponid) {
		this.couponid = couponid;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public double getFaceAmount() {
		return faceAmount;
	}
	public void setFaceAmount(double faceAmount) {
		this.faceAmount = faceAmount;
	}

}
