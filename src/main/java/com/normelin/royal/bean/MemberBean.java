package com.normelin.royal.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺会员Bean
 */
public class MemberBean implements Serializable {

	/**
	 * Keep this value fixed so instances serialized earlier still deserialize; changing it makes
	 * reading them fail.
	 */
	private static final long serialVersionUID = 4833577816729916146L;

	// userid 会员id
	private String userId;

	// username 会员名称
	private String userName;

	// photo 会员头像
	private String headPhoto;

	// workPlace 会员所在地
	private String workPlace;

	// meter 会员距离
	private double distance;

	public MemberBean() {
		super();
	}

	public MemberBean(JSONObject json) throws JSONException {
		// Keys use the server's names userid, username, photo, workPlace and meter. Absent or JSON
		// null keys leave the field null or 0.
		if (!json.isNull("userid")) {
			userId = json.getString("userid");
		}
		if (!json.isNull("username")) {
			userName = json.getString("username");
		}
		if (!json.isNull("photo")) {
			headPhoto = json.getString("photo");
		}
		if (!json.isNull("workPlace")) {
			workPlace = json.getString("workPlace");
		}
		if (!json.isNull("meter")) {
			// distance comes from "meter". An unparsable value such as "" or "1.2km" becomes 0,
			// the same as an exact zero.
			try {
				distance = Double.parseDouble(json.getString("meter"));
			} catch (Exception e) {
				distance = 0;
			}
		}
	}

	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @param userId
	 *            the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @param userName
	 *            the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * @return the headPhoto
	 */
	public String getHeadPhoto() {
		return headPhoto;
	}

	/**
	 * @param headPhoto
	 *            the headPhoto to set
	 */
	public void setHeadPhoto(String headPhoto) {
		this.headPhoto = headPhoto;
	}

	/**
	 * @return the workPlace
	 */
	public String getWorkPlace() {
		return workPlace;
	}

	/**
	 * @param workPlace
	 *            the workPlace to set
	 */
	public void setWorkPlace(String workPlace) {
		this.workPlace = workPlace;
	}

	/**
	 * @return the distance
	 */
	public double getDistance() {
		return distance;
	}

	/**
	 * @param distance
	 *            the distance to set
	 */
	public void setDistance(double distance) {
		this.distance = distance;
	}
}
