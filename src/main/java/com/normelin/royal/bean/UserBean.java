/*
 * Holds a user's profile and account figures read from a JSON object. Every field has a start
 * value: empty text, zero, or "0" for storeId. The JSON constructor overwrites only fields whose
 * keys are present and not null, and numeric keys that fail to parse end up as zero. Getters and
 * setters then store and return values with no checks.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserBean implements Serializable {

	private static final long serialVersionUID = -836327766429601430L;

	private String userId = "";
	private String userName = "";
	private double vouchers = 0.0;
	private double integral = 0.0;
	private double balance = 0.0;
	private String photo = "";
	private String gradeName = "";
	private int collect = 0;
	private int friends = 0;
	/**
	 * Starts as "0" rather than empty, so a user read without a storeid key reports store "0".
	 */
	private String storeId = "0";
	private String referId = "";

	public UserBean() {

	}

	/**
	 * Several keys differ from the field names: name fills userName, points fills vouchers, remain
	 * fills balance, jf fills integral, and grade_name fills gradeName. Present text keys are read
	 * with getString, and a JSONException there reaches the caller.
	 */
	public UserBean(JSONObject json) throws JSONException {
		if (!json.isNull("userid"))
			userId = json.getString("userid");

		if (!json.isNull("name"))
			userName = json.getString("name");

		if (!json.isNull("points")) {
			// Reading and parsing share one try, so a failure of either sets 0.0: "12.50" gives
			// 12.5 and "abc" gives 0.0.
			try {
				vouchers = Double.parseDouble(json.getString("points"));
			} catch (Exception e) {
				vouchers = 0.0;
			}
		}

		if (!json.isNull("remain")) {
			try {
				balance = Double.parseDouble(json.getString("remain"));
			} catch (Exception e) {
				balance = 0.0;
			}
		}

		if (!json.isNull("jf")) {
			try {
				integral = Double.parseDouble(json.getString("jf"));
			} catch (Exception e) {
				integral = 0.0;
			}
		}

		if (!json.isNull("photo"))
			photo = json.getString("photo");

		if (!json.isNull("grade_name"))
			gradeName = json.getString("grade_name");

		if (!json.isNull("collect")) {
			try {
				// parseInt takes whole numbers only: "3" gives 3, while "3.0" gives 0.
				collect = Integer.parseInt(json.getString("collect"));
			} catch (Exception e) {
				collect = 0;
			}
		}

		if (!json.isNull("friends")) {
			try {
				friends = Integer.parseInt(json.getString("friends"));
			} catch (Exception e) {
				friends = 0;
			}
		}

		if (!json.isNull("storeid"))
			storeId = json.getString("storeid");
		
		if (!json.isNull("referid"))
			referId = json.getString("referid");
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public double getVouchers() {
		return vouchers;
	}

	public void setVouchers(double vouchers) {
		this.vouchers = vouchers;
	}

	public double getIntegral() {
		return integral;
	}

	public void setIntegral(double integral) {
		this.integral = integral;
	}

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public int getCollect() {
		return collect;
	}

	public void setCollect(int collect) {
		this.collect = collect;
	}

	public int getFriends() {
		return friends;
	}

	public void setFriends(int friends) {
		this.friends = friends;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getReferId() {
		return referId;
	}

	public void setReferId(String referId) {
		this.referId = referId;
	}
	
}
