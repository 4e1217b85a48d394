/*
 * Gson-mapped detail of a takeaway store: address, contacts, location, order statistics and
 * delivery fee settings, plus lists of customer service entries, store photos and service time
 * ranges. Every field is private and has a plain getter/setter pair. The list accessors return and
 * store the list references themselves, so a caller that changes a returned list changes the bean.
 * Several fields take a JSON key different from their name through @SerializedName, and the
 * unannotated fields map by their exact names. Renaming an unannotated field, or dropping an
 * annotation, therefore breaks the mapping. Unlike most beans in this package, it does not
 * implement Serializable.
 */
package com.alrevex.bean.takeaway;

import com.google.gson.annotations.SerializedName;
import com.alrevex.bean.goods.WoLianCustomBean;
import com.alrevex.bean.takeaway.body.StoreServiceTimesBean;

import java.util.List;

/**
 * <p>
 * 描述：门店详情
 */
public class TakeAwayStoreDetailInfoBean {
	private String address;
	/**
	 * 审核状态
	 */
	private int audit_status;
	private int avgSendCostTime;
	/**
	 * 联系人
	 */
	private String contacter;
	
	/**
	 * 联系人的联系电话列表
	 */
	private List<String> contactPhoneList;
	
	/** 是否店长 */ 
	private int shopkeeper;

	public List<String> getContactPhoneList() {
		return contactPhoneList;
	}

	public void setContactPhoneList(List<String> contactPhoneList) {
		this.contactPhoneList = contactPhoneList;
	}

	/**
	 * 联系人电话
	 */
	@SerializedName("contacter_phone")
	private String contacterPhone;
	/** 客服列表 */
	@SerializedName("customServerList")
	private List<WoLianCustomBean> customBeanList;
	private String information;
	/**
	 * Numeric here, while TakeAwayStoreDataResponse carries latitude and longitude as strings.
	 */
	private double latitude;
	private double longitude;
	private String logo;
	/**
	 * Amounts here are float, so values such as 0.1 are not held exactly; the delivery config
	 * beans use double.
	 */
	private float minOrderPrice;
	private int monthOrderAmount;
	private float score;
	private float sendFare;
	private String sendTypeName;
	/**
	 * A String here, while TakeAwayStoreDataResponse and the config beans use int for the same
	 * name.
	 */
	private String sendtypeid;
	private String store_url;
	private String storename;
	private int totalOrderAmount;
	private String userid;
	/** 门店的图片列表 */
	@SerializedName("shopPicList")
	private List<StoreImagBean> imagBeanList;
	/** 门店服务时间段列表 */
	@SerializedName("storeServiceTimeList")
	private List<StoreServiceTimesBean> serviceTimeList;
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
	
	public int getAudit_status() {
		return audit_status;
	}

	public void setAudit_status(int audit_status) {
		this.audit_status = audit_status;
	}

	public int getAvgSendCostTime() {
		return avgSendCostTime;
	}

	public void setAvgSendCostTime(int avgSendCostTime) {
		this.avgSendCostTime = avgSendCostTime;
	}

	public String getContacter() {
		return contacter;
	}

	public void setContacter(String contacter) {
		this.contacter = contacter;
	}

	public String getContacterPhone() {
		return contacterPhone;
	}

	public void setContacterPhone(String contacterPhone) {
		this.contacterPhone = contacterPhone;
	}

	public List<WoLianCustomBean> getCustomBeanList() {
		return customBeanList;
	}

	public void setCustomBeanList(List<WoLianCustomBean> customBeanList) {
		this.customBeanList = customBeanList;
	}

	public String getInformation() {
		return information;
	}

	public void setInformation(String information) {
		this.information = information;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public float getMinOrderPrice() {
		return minOrderPrice;
	}

	public void setMinOrderPrice(float minOrderPrice) {
		this.minOrderPrice = minOrderPrice;
	}

	public int getMonthOrderAmount() {
		return monthOrderAmount;
	}

	public void setMonthOrderAmount(int monthOrderAmount) {
		this.monthOrderAmount = monthOrderAmount;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public float getSendFare() {
		return sendFare;
	}

	public void setSendFare(float sendFare) {
		this.sendFare = sendFare;
	}

	public String getSendTypeName() {
		return sendTypeName;
	}

	public void setSendTypeName(String sendTypeName) {
		this.sendTypeName = sendTypeName;
	}

	public String getSendtypeid() {
		return sendtypeid;
	}

	public void setSendtypeid(String sendtypeid) {
		this.sendtypeid = sendtypeid;
	}

	public List<StoreImagBean> getImagBeanList() {
		return imagBeanList;
	}

	public void setImagBeanList(List<StoreImagBean> imagBeanList) {
		this.imagBeanList = imagBeanList;
	}

	public int getShopkeeper() {
		return shopkeeper;
	}

	public void setShopkeeper(int shopkeeper) {
		this.shopkeeper = shopkeeper;
	}

	public List<StoreServiceTimesBean> getServiceTimeList() {
		return serviceTimeList;
	}

	public void setServiceTimeList(List<StoreServiceTimesBean> serviceTimeList) {
		this.serviceTimeList = serviceTimeList;
	}

	public String getStore_url() {
		return store_url;
	}

	public void setStore_url(String store_url) {
		this.store_url = store_url;
	}

	public String getStorename() {
		return storename;
	}

	public void setStorename(String storename) {
		this.storename = storename;
	}

	public int getTotalOrderAmount() {
		return totalOrderAmount;
	}

	public void setTotalOrderAmount(int totalOrderAmount) {
		this.totalOrderAmount = totalOrderAmount;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
	
}
