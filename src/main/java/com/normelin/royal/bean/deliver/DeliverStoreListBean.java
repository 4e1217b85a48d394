/*
 * Store entry in a delivery person's store list. It is filled key by key from a JSONObject and
 * sorted by allDataDistance. isChecked starts false and is the only state not taken from the JSON.
 * Keys that are missing or JSON null leave their fields null.
 */
package com.normelin.royal.bean.deliver;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DeliverStoreListBean implements Serializable,Comparable{
	
	
	/**
	 * 店铺id
	 */
	private String store_id;
	/**
	 * 店铺s_user_id
	 */
	private String s_user_id;
	/**
	 * 店铺名字
	 */
	private String store_name;
	/**
	 * 店铺地址
	 */
	private String address;
	/**
	 * 店铺纬度
	 */
	private Double latitude;
	/**
	 * 店铺经度
	 */
	private Double longitude;
	/**
	 * 店铺等待配送订单数量
	 */
	private String order_count;
	/**
	 * 距离
	 */
	private String distance;
	/**
	 * 取所有的店距离值
	 */
	private Double allDataDistance;
	
	/**
	 * 是否被选中
	 */
	private boolean isChecked=false;
	
	
	/**
	 * Each key is tested with isNull first, which is true for both absent and null keys, and only
	 * then read with optString.
	 */
	public DeliverStoreListBean(JSONObject json) throws JSONException {
		
			if(!json.isNull("store_id")){
					this.setStore_id(json.optString("store_id"));
				}
			if(!json.isNull("s_user_id")){
					this.setS_user_id(json.optString("s_user_id"));
				}
			if(!json.isNull("store_name")){
					this.setStore_name(json.optString("store_name"));
				}
			if(!json.isNull("address")){
					this.setAddress(json.optString("address"));
				}
			// Coordinates are parsed without a guard. A non-numeric latitude or longitude throws
			// NumberFormatException out of the constructor, unlike allDataDistance below.
			if(!json.isNull("latitude")){
					this.setLatitude(Double.parseDouble(json.optString("latitude")));
				}
			if(!json.isNull("longitude")){
					this.setLongitude(Double.parseDouble(json.optString("longitude")));
				}
			if(!json.isNull("order_count")){
					this.setOrder_count(json.optString("order_count"));
				}
			if(!json.isNull("distance")){
					this.setDistance(json.optString("distance"));
				}
			// A value that fails to parse becomes 0.0 instead of aborting. If the key is absent,
			// the field stays null.
			if(!json.isNull("allDataDistance")){
				try {
					this.setAllDataDistance(Double.parseDouble(json.optString("allDataDistance")));
				} catch (Exception e) {
					setAllDataDistance(0.0);
				}
				
				
			}
	}


	public String getStore_id() {
		return store_id;
	}


	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}


	public String getS_user_id() {
		return s_user_id;
	}


	public void setS_user_id(String s_user_id) {
		this.s_user_id = s_user_id;
	}


	public String getStore_name() {
		return store_name;
	}


	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}


	public String getAddress() {
		return address;
	}


	public void setAddress(String address) {
		this.address = address;
	}


	public Double getLatitude() {
		return latitude;
	}


	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}


	public Double getLongitude() {
		return longitude;
	}


	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}


	public String getOrder_count() {
		return order_count;
	}


	public void setOrder_count(String order_count) {
		this.order_count = order_count;
	}


	public String getDistance() {
		return distance;
	}


	public void setDistance(String distance) {
		this.distance = distance;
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


	/**
	 * Raw Comparable, so the argument is cast, and an object of another type throws
	 * ClassCastException. Orders ascending by allDataDistance, so 120.0 sorts before 950.0. A null
	 * distance on either side throws NullPointerException.
	 */
	@Override
	public int compareTo(Object o) {
		DeliverStoreListBean storeBean=(DeliverStoreListBean) o;
		return this.allDataDistance.compareTo(storeBean.getAllDataDistance());
	}
	
	
	
}
