/*
 * Carries one trip entry: the related person's details, start and end addresses, three coordinate
 * pairs, a creation time, a go time and a meter value. It is built from a JSON object whose keys
 * match the field names, or filled through the setters. It is Serializable, so whole instances can
 * be written to Java object streams.
 */
package com.normelin.royal.bean.travel;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TravelItemBean implements Serializable {

	/**
	 * The version id is fixed explicitly. Changing it makes instances serialized earlier fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1656639477604045721L;
	private String otid;
	private String drivingid;
	private String name;
	/**
	 * Unlike the other string fields, age starts as "0". A JSON object with no age, or with "age":
	 * null, therefore leaves "0" rather than null.
	 */
	private String age="0";
	private String photo;
	private String sex;
	private String phone;
	private String userid;
	private String endaddr;
	private String startaddr;
	/**
	 * The six coordinates are primitive doubles. A key that is missing or null leaves 0.0, which
	 * cannot be told apart from a real zero coordinate.
	 */
	private double elongitude;
	private double elatitude;
	private double slongitude;
	private double slatitude;
	private double longitude;
	private double latitude;
	private String create_time;
	private String gotime;
	private String meter;

	
	public TravelItemBean(){
		
	}
	/**
	 * Every field is read through an isNull check followed by an opt getter. A missing or null key
	 * skips the assignment and keeps the field's initial value.
	 */
	public TravelItemBean(JSONObject jsonObject) throws JSONException{
		
		if(!jsonObject.isNull("otid")){
			this.otid = jsonObject.optString("otid");
		}
		if(!jsonObject.isNull("drivingid")){
			this.drivingid = jsonObject.optString("drivingid");
		}
		if(!jsonObject.isNull("name")){
			this.name = jsonObject.optString("name");
		}
		if(!jsonObject.isNull("age")){
			this.age = jsonObject.optString("age");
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
		
		if(!jsonObject.isNull("userid")){
			this.userid = jsonObject.optString("userid");
		}
		if(!jsonObject.isNull("endaddr")){
			this.endaddr = jsonObject.optString("endaddr");
		}
		if(!jsonObject.isNull("startaddr")){
			this.startaddr = jsonObject.optString("startaddr");
		}
		// optDouble accepts a number or a numeric string, for example "12.5", which becomes 12.5.
		// A value it cannot parse, such as "abc", yields NaN rather than 0.0.
		if(!jsonObject.isNull("elongitude")){
			this.elongitude = jsonObject.optDouble("elongitude");
		}
		if(!jsonObject.isNull("elatitude")){
			this.elatitude = jsonObject.optDouble("elatitude");
		}
		if(!jsonObject.isNull("slongitude")){
			this.slongitude = jsonObject.optDouble("slongitude");
		}
		if(!jsonObject.isNull("slatitude")){
			this.slatitude = jsonObject.optDouble("slatitude");
		}
		if(!jsonObject.isNull("longitude")){
			this.longitude = jsonObject.optDouble("longitude");
		}
		if(!jsonObject.isNull("latitude")){
			this.latitude = jsonObject.optDouble("latitude");
		}
		if(!jsonObject.isNull("create_time")){
			this.create_time = jsonObject.optString("create_time");
		}
		if(!jsonObject.isNull("gotime")){
			this.gotime = jsonObject.optString("gotime");
		}if(!jsonObject.isNull("meter")){
			this.meter = jsonObject.optString("meter");
		}
	}
	
	
	public String getOtid() {
		return otid;
	}
	public void setOtid(String otid) {
		this.otid = otid;
	}
	public String getDrivingid() {
		return drivingid;
	}
	public void setDrivingid(String drivingid) {
		this.drivingid = drivingid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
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
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getEndaddr() {
		return endaddr;
	}
	public void setEndaddr(String endaddr) {
		this.endaddr = endaddr;
	}
	public String getStartaddr() {
		return startaddr;
	}
	public void setStartaddr(String startaddr) {
		this.startaddr = startaddr;
	}
	public double getElongitude() {
		return elongitude;
	}
	public void setElongitude(double elongitude) {
		this.elongitude = elongitude;
	}
	public double getElatitude() {
		return elatitude;
	}
	public void setElatitude(double elatitude) {
		this.elatitude = elatitude;
	}
	public double getSlongitude() {
		return slongitude;
	}
	public void setSlongitude(double slongitude) {
		this.slongitude = slongitude;
	}
	public double getSlatitude() {
		return slatitude;
	}
	public void setSlatitude(double slatitude) {
		this.slatitude = slatitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getGotime() {
		return gotime;
	}
	public void setGotime(String gotime) {
		this.gotime = gotime;
	}
	public String getMeter() {
		return meter;
	}
	public void setMeter(String meter) {
		this.meter = meter;
	}
	

}
