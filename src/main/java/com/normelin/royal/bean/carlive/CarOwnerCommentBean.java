/*
 * Holds one comment record as eleven string fields read from a JSONObject or set one by one; it
 * refers to no other bean and only shares key names such as userid, name, photo, sex and phone
 * with CarOwnerBean.
 */
package com.normelin.royal.bean.carlive;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 顺风车主评论信息
 */
public class CarOwnerCommentBean {

	private String commentsid;
	private String userid;
	private String consumersid;
	/**
	 * Kept as a string, so comparing or averaging star_num values needs parsing first; for example
	 * the strings 10 and 9 sort with 10 first as text.
	 */
	private String star_num;
	private String content;
	private String review_content;
	private String operatime;
	private String name;
	private String photo;
	private String sex;
	private String phone;

	public CarOwnerCommentBean() {

	}

	/**
	 * Each of the eleven keys is copied only when present and not JSON null, so input with missing
	 * keys still builds and leaves those fields null; getString can throw JSONException for a
	 * value it rejects, and that aborts the whole construction.
	 */
	public CarOwnerCommentBean(JSONObject json) throws JSONException {
		if (!json.isNull("commentsid")) {
			this.commentsid = json.getString("commentsid");
		}
		if (!json.isNull("userid")) {
			this.userid = json.getString("userid");
		}
		if (!json.isNull("consumersid")) {
			this.consumersid = json.getString("consumersid");
		}
		if (!json.isNull("star_num")) {
			this.star_num = json.getString("star_num");
		}
		if (!json.isNull("content")) {
			this.content = json.getString("content");
		}
		// review_content is read independently of content, so either may be null while the other
		// is set.
		if (!json.isNull("review_content")) {
			this.review_content = json.getString("review_content");
		}
		if (!json.isNull("operatime")) {
			this.operatime = json.getString("operatime");
		}
		if (!json.isNull("name")) {
			this.name = json.getString("name");
		}
		if (!json.isNull("photo")) {
			this.photo = json.getString("photo");
		}
		if (!json.isNull("sex")) {
			this.sex = json.getString("sex");
		}
		if (!json.isNull("phone")) {
			this.phone = json.getString("phone");
		}
	}

	public void setCommentsid(String commentsid) {
		this.commentsid = commentsid;
	}

	public String getCommentsid() {
		return this.commentsid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUserid() {
		return this.userid;
	}

	public void setConsumersid(String consumersid) {
		this.consumersid = consumersid;
	}

	public String getConsumersid() {
		return this.consumersid;
	}

	public void setStar_num(String star_num) {
		this.star_num = star_num;
	}

	public String getStar_num() {
		return this.star_num;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return this.content;
	}

	public void setReview_content(String review_content) {
		this.review_content = review_content;
	}

	public String getReview_content() {
		return this.review_content;
	}

	public void setOperatime(String operatime) {
		this.operatime = operatime;
	}

	public String getOperatime() {
		return this.operatime;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getPhoto() {
		return this.photo;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSex() {
		return this.sex;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone() {
		return this.phone;
	}

}
