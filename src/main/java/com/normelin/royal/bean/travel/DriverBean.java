/*
 * Holds one driver's profile as plain strings, filled either through the setters or from a JSON
 * object whose keys match the field names exactly.
 */
package com.normelin.royal.bean.travel;

import org.json.JSONObject;

public class DriverBean {
	/**
	 * Every field, including age, is kept as the string optString produces, so a numeric JSON
	 * value such as 30 is stored as "30".
	 */
	private String drivingid;
	private String id_card;
	private String driving_licence;
	private String age;
	private String operatime;
	private String userid;
	private String name;
	private String photo;
	private String sex;
	private String phone;
	
	public DriverBean(){
		
	}
	
	/**
	 * The object must not be null. Each key is copied only when isNull is false, which excludes
	 * both a missing key and an explicit JSON null. Such fields keep their Java default of null
	 * instead of whatever fallback text optString would return.
	 */
	public DriverBean(JSONObject jsonObject){
		if(!jsonObject.isNull("drivingid")){
			this.drivingid = jsonObject.optString("drivingid");
		}
		if(!jsonObject.isNull("id_card")){
			this.id_card = jsonObject.optString("id_card");
		}
		if(!jsonObject.isNull("driving_licence")){
			this.driving_licence = jsonObject.optString("driving_licence");
		}
		if(!jsonObject.isNull("age")){
			this.age = jsonObject.optString("age");
		}
		if(!jsonObject.isNull("operatime")){
			this.operatime = jsonObject.optString("operatime");
		}
		if(!jsonObject.isNull("userid")){
			this.userid = jsonObject.optString("userid");
		}
		if(!jsonObject.isNull("name")){
			this.name = jsonObject.optString("name");
		}
		if(!jsonObject.isNull("photo")){
			this.photo = jsonObject.optString("photo");
		}
		if(!jsonObject.isNull("sex")){
			this.sex = jsonObject.optString("sex");
		}
		if(!jsonObject.isNull("phone")){
			this.phone = jsonObject.optString("phone");
		}
	}
	
	public String getDrivingid() {
		return drivingid;
	}
	public void setDrivingid(String drivingid) {
		this.drivingid = drivingid;
	}
	public String getId_card() {
		return id_card;
	}
	public void setId_card(String id_card) {
		this.id_card = id_card;
	}
	public String getDriving_licence() {
		return driving_licence;
	}
	public void setDriving_licence(String driving_licence) {
		this.driving_licence = driving_licence;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public String getOperatime() {
		return operatime;
	}
	public void setOperatime(String operatime) {
		this.operatime = operatime;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	

}
