/*
 * Describes one person shown on a map: profile strings, coordinates held as text, a distance and a
 * checked flag. As a ClusterElement it gives parsed coordinates, userid as cache key and username
 * as title, so a Cluster can group it. compareTo orders people by allDataDistance, ascending.
 */
package com.normelin.royal.bean.citywide;

import com.alrevex.utils.StringUtil;

import java.io.Serializable;

public class CityWideSocialPeopleBean implements Serializable,Comparable,ClusterElement{
	private String userid;
	private String username;
	private String sex;
	private String age;
	private String photo;
	private String signatures;
	private String qi;
	/**
	 * Boxed Double that stays null until set; compareTo unboxes it, so sorting people whose
	 * distance is unset throws NullPointerException.
	 */
	private Double allDataDistance;
	private String meter;
	private String longitude;
	private String latitude;
	private String pointerimg;
	private String pointerimg2;
	/**
	 * Starts false, so a new person is unchecked until setChecked(true).
	 */
	private boolean isChecked = false;
	
	public void setUserid(String userid){
		this.userid=userid;
	}
	public String getUserid(){
		return this.userid;
	}
	public void setUsername(String username){
		this.username=username;
	}
	public String getUsername(){
		return this.username;
	}
	public void setSex(String sex){
		this.sex=sex;
	}
	public String getSex(){
		return this.sex;
	}
	public void setAge(String age){
		this.age=age;
	}
	public String getAge(){
		return this.age;
	}
	public void setPhoto(String photo){
		this.photo=photo;
	}
	public String getPhoto(){
		return this.photo;
	}
	public void setSignatures(String signatures){
		this.signatures=signatures;
	}
	public String getSignatures(){
		return this.signatures;
	}
	public void setQi(String qi){
		this.qi=qi;
	}
	public String getQi(){
		return this.qi;
	}
	public void setMeter(String meter){
		this.meter=meter;
	}
	public String getMeter(){
		return this.meter;
	}
	public void setLongitude(String longitude){
		this.longitude=longitude;
	}
	/**
	 * Gives 0 when StringUtil.isEmpty reports the text empty; otherwise parses it, so "121.47"
	 * gives 121.47, and non-numeric text throws NumberFormatException.
	 */
	public double getLongitude(){
		return StringUtil.isEmpty(this.longitude)?0:Double.parseDouble(this.longitude);
	}
	public void setLatitude(String latitude){
		this.latitude=latitude;
	}
	public double getLatitude(){
		return StringUtil.isEmpty(this.latitude)?0:Double.parseDouble(this.latitude);
	}
	public void setPointerimg(String pointerimg){
		this.pointerimg=pointerimg;
	}
	public String getPointerimg(){
		return this.pointerimg;
	}
	public void setPointerimg2(String pointerimg2){
		this.pointerimg2=pointerimg2;
	}
	public String getPointerimg2(){
		return this.pointerimg2;
	}
	
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	
	
	public Double getAllDataDistance() {
		return allDataDistance;
	}
	public void setAllDataDistance(Double allDataDistance) {
		this.allDataDistance = allDataDistance;
	}
	@Override
	public int compareTo(Object o) {
		// Raw Comparable, so an argument that is not a CityWideSocialPeopleBean throws
		// ClassCastException here.
		CityWideSocialPeopleBean peopleBean=(CityWideSocialPeopleBean)o;
		// Orders by distance, so a person at 120.0 sorts before one at 350.5.
		return this.allDataDistance.compareTo(peopleBean.getAllDataDistance());
	}
	@Override
	public double getElementLatitude() {
		// Same conversion as getLatitude, so map clustering and callers see the same value.
		return StringUtil.isEmpty(this.latitude)?0:Double.parseDouble(this.latitude);
	}
	@Override
	public double getElementLongitude() {
		return StringUtil.isEmpty(this.longitude)?0:Double.parseDouble(this.longitude);
	}
	@Override
	public String getCacheKey() {
		return this.userid;
	}
	@Override
	public String getElementTitle() {
		return this.username;
	}
}
