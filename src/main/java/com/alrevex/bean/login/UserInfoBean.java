/*
 * User profile with a getter and setter for each field. Most strings start as "" and the
 * pending-order counters start as "0", so a new bean returns empty text instead of null for them.
 * is_set_pay_password, user_token and userStoreBean have no initializer and start as null, and
 * is_store_member starts as 0. Only accountName is renamed with @SerializedName. Every other field
 * maps by its own name, so gradeName here uses a gradeName key and not the grade_name that
 * GetUserInfoResponse reads.
 */
package com.alrevex.bean.login;

import com.google.gson.annotations.SerializedName;

public class UserInfoBean

{
	/**
	 * A primitive int that defaults to 0, so a value that was never set cannot be told apart from
	 * an explicit 0.
	 */
	private int is_store_member;
	/** 用户id */
	private String userid = "";
	/** 用户昵称 */
	private String name = "";
	/** 用户账号 */
	private String username = "";
	/** 开户名 */
	@SerializedName("account_name") private String accountName = "";
	/**用户电话, 也就是收货人电话*/
	private String telephone = "";
	/** 邮箱账号 */
	private String email = "";
	/** 积分 */
	private double points = 0;
	/** 余额 */
	private double remain = 0;

	/**
	 * Held as a String flag with no default, so it stays null until a setter or deserializer fills
	 * it.
	 */
	private String is_set_pay_password;

	public String getIs_set_pay_password() {
		return is_set_pay_password;
	}

	public void setIs_set_pay_password(String is_set_pay_password) {
		this.is_set_pay_password = is_set_pay_password;
	}

	public int getIs_store_member() {
		return is_store_member;
	}

	public void setIs_store_member(int is_store_member) {
		this.is_store_member = is_store_member;
	}

	/** 金豆 */
	private double jf = 0;

	/** 用户头像 */
	private String photo = "";

	/** 用户等级 */
	private String gradeName = "";

	/**
	 * Starts as "" like the other string ids, never null unless set that way.
	 */
	private String ulid = "";

	/** 待付款 */
	private String unotpaycount = "0";
	/** 待发货 */
	private String unotsendcount = "0";
	/** 待收货 */
	private String unotsurecount = "0";
	/** 待评价 */
	private String unotrefundcount = "0";

	/**用户注册手机号*/
	private String phone = "";

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * Unlike the fields around it, the token has no initializer, so getUser_token returns null
	 * until it is set.
	 */
	private String user_token;

	/**
	 * 消费码
	 */
	private String referid = "";
	/**
	 * Null by default, so callers of getUserStoreBean must handle null. The nested record has its
	 * own userid, username and phone, and setting it does not change this bean's fields of the
	 * same names.
	 */
	private UserStoreBean userStoreBean;

	public String getIs_deliver() {
		return is_deliver;
	}

	public void setIs_deliver(String is_deliver) {
		this.is_deliver = is_deliver;
	}

	/**
	 * A field declared between methods still runs its initializer at construction, so is_deliver
	 * and shop_look start as "".
	 */
	private String is_deliver = "";

	public String getShop_look() {
		return shop_look;
	}

	public void setShop_look(String shop_look) {
		this.shop_look = shop_look;
	}

	private String shop_look = "";

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUserid() {
		return userid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	/**
	 * points, remain and jf are doubles, so sums can pick up binary rounding: 0.1 + 0.2 yields
	 * 0.30000000000000004. Format them before display.
	 */
	public double getPoints() {
		return points;
	}

	public void setPoints(double points) {
		this.points = points;
	}

	public double getRemain() {
		return remain;
	}

	public void setRemain(double remain) {
		this.remain = remain;
	}

	public double getJf() {
		return jf;
	}

	public void setJf(double jf) {
		this.jf = jf;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getPhoto() {
		return photo;
	}

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public String getUlid() {
		return ulid;
	}

	public void setUlid(String ulid) {
		this.ulid = ulid;
	}

	/**
	 * The counters are text that defaults to "0". Parse them first, for example
	 * Integer.parseInt("3") gives 3. A setter can store "" or null, and parseInt throws
	 * NumberFormatException on both.
	 */
	public String getUnotpaycount() {
		return unotpaycount;
	}

	public void setUnotpaycount(String unotpaycount) {
		this.unotpaycount = unotpaycount;
	}

	public String getUnotsendcount() {
		return unotsendcount;
	}

	public void setUnotsendcount(String unotsendcount) {
		this.unotsendcount = unotsendcount;
	}

	public String getUnotsurecount() {
		return unotsurecount;
	}

	public void setUnotsurecount(String unotsurecount) {
		this.unotsurecount = unotsurecount;
	}

	public String getUnotrefundcount() {
		return unotrefundcount;
	}

	public void setUnotrefundcount(String unotrefundcount) {
		this.unotrefundcount = unotrefundcount;
	}

	public String getUser_token() {
		return user_token;
	}

	public void setUser_token(String user_token) {
		this.user_token = user_token;
	}

	public String getReferid() {
		return referid;
	}

	public void setReferid(String referid) {
		this.referid = referid;
	}

	public UserStoreBean getUserStoreBean() {
		return userStoreBean;
	}

	/**
	 * Keeps the reference it is given, so later changes to that UserStoreBean object show through
	 * this bean.
	 */
	public void setUserStoreBean(UserStoreBean userStoreBean) {
		this.userStoreBean = userStoreBean;
	}

}
