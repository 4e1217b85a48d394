/*
 * Holds one record as strings built from a JSONObject, plus a CarBean and a list of
 * CarOwnerCommentBean that the JSON constructor never reads and that callers attach afterwards
 * through setCarBean and setCommentBeans. Every scalar field, elongitude through slatitude
 * included, stays a string, so any numeric use needs parsing by the caller. Instances start either
 * empty or from JSON, and all fields stay mutable through the setters.
 */
package com.normelin.royal.bean.carlive;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 顺风车主
 */
public class CarOwnerBean {

	private String name;
	private String photo;
	private String sex;
	private String phone;
	private String userid;
	private String car_passid;
	private String endaddr;
	private String startaddr;
	/**
	 * elongitude, elatitude, slongitude and slatitude are kept as raw strings, so parsing them to
	 * numbers is left to the reader, and a missing key leaves null rather than zero.
	 */
	private String elongitude;
	private String elatitude;
	private String slongitude;
	private String slatitude;
	private String add_time;
	private String cartype;
	private String timetype;
	private String gotime;
	private String message;
	private String state;
	private String viewtimes;
	/**
	 * Not set by the JSON constructor; null until setCarBean is called.
	 */
	private CarBean carBean;
	/**
	 * Also untouched by the JSON constructor, so it stays null, not empty, until setCommentBeans
	 * is called; code that loops over it must check for null.
	 */
	private List<CarOwnerCommentBean> commentBeans;

	public CarOwnerBean() {

	}

	/**
	 * Reads nineteen keys, each guarded by isNull so an absent or JSON-null key leaves its field
	 * null instead of failing; a present value that getString rejects throws JSONException out of
	 * the constructor, so the caller gets no instance at all.
	 */
	public CarOwnerBean(JSONObject json) throws JSONException {
		// For an object holding name A and sex set to JSON null, name becomes A while sex and
		// every other field stay null.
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
		if (!json.isNull("userid")) {
			this.userid = json.getString("userid");
		}
		if (!json.isNull("car_passid")) {
			this.car_passid = json.getString("car_passid");
		}
		if (!json.isNull("endaddr")) {
			this.endaddr = json.getString("endaddr");
		}
		if (!json.isNull("startaddr")) {
			this.startaddr = json.getString("startaddr");
		}
		if (!json.isNull("elongitude")) {
			this.elongitude = json.getString("elongitude");
		}
		if (!json.isNull("elatitude")) {
			this.elatitude = json.getString("elatitude");
		}
		if (!json.isNull("slongitude")) {
			this.slongitude = json.getString("slongitude");
		}
		if (!json.isNull("slatitude")) {
			this.slatitude = json.getString("slatitude");
		}
		if (!json.isNull("add_time")) {
			this.add_time = json.getString("add_time");
		}
		if (!json.isNull("cartype")) {
			this.cartype = json.getString("cartype");
		}
		if (!json.isNull("timetype")) {
			this.timetype = json.getString("timetype");
		}
		if (!json.isNull("gotime")) {
			this.gotime = json.getString("gotime");
		}
		if (!json.isNull("message")) {
			this.message = json.getString("message");
		}
		if (!json.isNull("state")) {
			this.state = json.getString("state");
		}
		if (!json.isNull("viewtimes")) {
			this.viewtimes = json.getString("viewtimes");
		}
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

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUserid() {
		return this.userid;
	}

	public void setCar_passid(String car_passid) {
		this.car_passid = car_passid;
	}

	public String getCar_passid() {
		return this.car_passid;
	}

	public void setEndaddr(String endaddr) {
		this.endaddr = endaddr;
	}

	public String getEndaddr() {
		return this.endaddr;
	}

	public void setStartaddr(String startaddr) {
		this.startaddr = startaddr;
	}

	public String getStartaddr() {
		return this.startaddr;
	}

	public void setElongitude(String elongitude) {
		this.elongitude = elongitude;
	}

	public String getElongitude() {
		return this.elongitude;
	}

	public void setElatitude(String elatitude) {
		this.elatitude = elatitude;
	}

	public String getElatitude() {
		return this.elatitude;
	}

	public void setSlongitude(String slongitude) {
		this.slongitude = slongitude;
	}

	public String getSlongitude() {
		return this.slongitude;
	}

	public void setSlatitude(String slatitude) {
		this.slatitude = slatitude;
	}

	public String getSlatitude() {
		return this.slatitude;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getAdd_time() {
		return this.add_time;
	}

	public void setCartype(String cartype) {
		this.cartype = cartype;
	}

	public String getCartype() {
		return this.cartype;
	}

	public void setTimetype(String timetype) {
		this.timetype = timetype;
	}

	public String getTimetype() {
		return this.timetype;
	}

	public void setGotime(String gotime) {
		this.gotime = gotime;
	}

	public String getGotime() {
		return this.gotime;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return this.message;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getState() {
		return this.state;
	}

	public void setViewtimes(String viewtimes) {
		this.viewtimes = viewtimes;
	}

	public String getViewtimes() {
		return this.viewtimes;
	}

	/**
	 * Returns null for an instance built only from JSON, since the constructor does not fill this
	 * field.
	 */
	public CarBean getCarBean() {
		return carBean;
	}

	public void setCarBean(CarBean carBean) {
		this.carBean = carBean;
	}

	public List<CarOwnerCommentBean> getCommentBeans() {
		return commentBeans;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show through
	 * getCommentBeans.
	 */
	public void setCommentBeans(List<CarOwnerCommentBean> commentBeans) {
		this.commentBeans = commentBeans;
	}
}
