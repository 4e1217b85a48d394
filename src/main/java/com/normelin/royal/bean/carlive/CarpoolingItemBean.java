/*
 * Holds one listing record read from a JSONObject, mirroring CarOwnerBean's keys but storing
 * elongitude, elatitude, slongitude and slatitude as doubles and adding meter, pointerimg and
 * pointerimg2. Every field is read with an opt method behind an isNull guard, so bad values do not
 * make the constructor throw even though it declares JSONException. It is Serializable, so all
 * fields, the doubles included, travel with a serialized instance.
 */
package com.normelin.royal.bean.carlive;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 顺风车主信息
 */
public class CarpoolingItemBean implements Serializable{

	
	/**
	 * Changing this constant makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 5408029444724884800L;
	private String name;
	private String photo;
	private String sex;
	private String phone;
	private String userid;
	private String car_passid;
	private String endaddr;
	private String startaddr;
	/**
	 * The double fields default to 0.0 when their key is absent or JSON null, so a stored 0.0
	 * cannot be told apart from a missing value.
	 */
	private double elongitude;
	private double elatitude;
	private double slongitude;
	private double slatitude;
	private String add_time;
	private String cartype;
	private String timetype;
	private String gotime;
	private String message;
	private String state;
	private String viewtimes;
	private String meter;
	private String pointerimg;
	
	private String pointerimg2;

	public CarpoolingItemBean(){
		
	}
	
	/**
	 * Each key is read only when present and not JSON null; optString then turns whatever value is
	 * there into text, so a numeric phone or userid still yields a string, while absent keys leave
	 * the string fields null.
	 */
	public CarpoolingItemBean(JSONObject json) throws JSONException{
		if(!json.isNull("name")){
			this.name = json.optString("name");
		}
		if(!json.isNull("photo")){
			this.photo=json.optString("photo");
		}
		if(!json.isNull("sex")){
			this.sex = json.optString("sex");
		}
		if(!json.isNull("phone")){
			this.phone = json.optString("phone");
		}
		if(!json.isNull("userid")){
			this.userid = json.optString("userid");
		}
		if(!json.isNull("car_passid")){
			this.car_passid = json.optString("car_passid");
		}
		if(!json.isNull("endaddr")){
			this.endaddr = json.optString("endaddr");
		}
		if(!json.isNull("startaddr")){
			this.startaddr = json.optString("startaddr");
		}
		if(!json.isNull("elongitude")){
			// optDouble parses numbers and numeric strings, so 116.4 and the string 116.4 both
			// give 116.4, while a non-numeric string such as abc yields NaN rather than an
			// exception; NaN then fails every comparison, including equality with itself.
			this.elongitude = json.optDouble("elongitude");
		}
		if(!json.isNull("elatitude")){
			this.elatitude = json.optDouble("elatitude");
		}
		if(!json.isNull("slongitude")){
			this.slongitude = json.optDouble("slongitude");
		}
		if(!json.isNull("slatitude")){
			this.slatitude = json.optDouble("slatitude");
		}
		if(!json.isNull("add_time")){
			this.add_time = json.optString("add_time");
		}
		if(!json.isNull("cartype")){
			this.cartype = json.optString("cartype");
		}
		if(!json.isNull("timetype")){
			this.timetype = json.optString("timetype");
		}
		if(!json.isNull("gotime")){
			this.gotime = json.optString("gotime");
		}
		if(!json.isNull("message")){
			this.message = json.optString("message");
		}
		if(!json.isNull("state")){
			this.state = json.optString("state");
		}
		if(!json.isNull("viewtimes")){
			this.viewtimes = json.optString("viewtimes");
		}
		// meter, pointerimg and pointerimg2 have no counterpart in CarOwnerBean and are read the
		// same way as the other string keys.
		if(!json.isNull("meter")){
			this.meter = json.optString("meter");
		}
		
		if (!json.isNull("pointerimg")) {
			this.pointerimg = json.optString("pointerimg");
		}
		if (!json.isNull("pointerimg2")) {
			this.pointerimg2 = json.optString("pointerimg2");
		}
	}
	public void setName(String name){
		this.name = name;
	}
	public String getName(){
		return this.name;
	}
	public void setPhoto(String photo){
		this.photo = photo;
	}
	public String getPhoto(){
		return this.photo;
	}
	public void setSex(String sex){
		this.sex = sex;
	}
	public String getSex(){
		return this.sex;
	}
	public void setPhone(String phone){
		this.phone = phone;
	}
	public String getPhone(){
		return this.phone;
	}
	public  void setUserid(String userid){
		this.userid = userid;
	}
	public String getUserid(){
		return this.userid;
	}
	public void setCar_passid(String car_passid){
		this.car_passid = car_passid;
	}
	public String getCar_passid(){
		return this.car_passid;
	}
	public void setEndaddr(String endaddr){
		this.endaddr = endaddr;
	}
	public String getEndaddr(){
		return this.endaddr;
	}
	public void setStartaddr(String startaddr){
		this.startaddr = startaddr;
	}
	public String getStartaddr(){
		return this.startaddr;
	}
	/**
	 * Returns 0.0 if the key was missing or JSON null, or NaN if it held an unparsable value, so
	 * callers should test Double.isNaN before using it.
	 */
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
	
	public  void setAdd_time(String add_time){
		this.add_time = add_time;
	}
	public String getAdd_time(){
		return this.add_time;
	}
	public void setCartype(String cartype){
		this.cartype = cartype;
	}
	public String getCartype(){
		return this.cartype;
	}
	public  void setTimetype(String timetype){
		this.timetype = timetype;
	}
	public String getTimetype(){
		return this.timetype;
	}
	public void setGotime(String gotime){
		this.gotime = gotime;
	}
	public String getGotime(){
		return this.gotime;
	}
	public void setMessage(String message){
		this.message = message;
	}
	public String getMessage(){
		return this.message;
	}
	public void setState(String state){
		this.state = state;
	}
	public String getState(){
		return this.state;
	}
	public void setViewtimes(String viewtimes){
		this.viewtimes = viewtimes;
	}
	public String getViewtimes(){
		return this.viewtimes;
	}
	public void setMeter(String meter){
		this.meter = meter;
	}
	public String getMeter(){
		return this.meter;
	}
	/**
	 * Null unless the JSON had a non-null pointerimg key or setPointerimg was called.
	 */
	public String getPointerimg() {
		return pointerimg;
	}
	public void setPointerimg(String pointerimg) {
		this.pointerimg = pointerimg;
	}
	public String getPointerimg2() {
		return pointerimg2;
	}
	public void setPointerimg2(String pointerimg2) {
		this.pointerimg2 = pointerimg2;
	}
}
