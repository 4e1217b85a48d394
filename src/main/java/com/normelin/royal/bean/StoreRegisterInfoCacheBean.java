/*
 * Collects the values entered while registering a store, so they can be kept and restored as one
 * object: identity and licence images, names, contact details, address and store type. It has no
 * JSON constructor. Every field starts null and is filled only through the setters, and the
 * getters return what was set.
 */
package com.normelin.royal.bean;

import com.normelin.royal.register.bean.AddrInfo;
import com.alrevex.bean.goods.ImageBean;

import java.io.Serializable;

/**
 * Java serialization also writes the referenced ImageBean and AddrInfo objects, so a non-null one
 * whose class isn't Serializable makes writing throw NotSerializableException.
 */
public class StoreRegisterInfoCacheBean implements Serializable {

	
	private String userId;
	/**
	 * 证件正面照
	 */
	private ImageBean frontBean;
	/**
	 * 证件反面照
	 */
	private ImageBean backBean;
	/**
	 * 营业执照
	 */
	private ImageBean zhiBean;
	/**
	 * 商家名称
	 */
	private String merchant_name;
	/**
	 * 店铺名称
	 */
	private String storename;
	/**
	 * 店铺储存的自定义的id
	 */
	private String idName_txt;
	/**
	 * 联系人
	 */
	private String contacter;
	/**
	 * 联系电话
	 */
	private String contacter_phone;
	/**
	 * 商家营业执照编号
	 */
	private String business_name;
	/**
	 * 地址对象
	 */
	private AddrInfo mAddrInfo;
	/**
	 * 店铺类别id
	 */
	private String storeTypeId;
	/**
	 * 店铺类别名称
	 */
	private String storeTypeName;
	
	
	

	/**
	 * Each getter returns null until its setter has been called, since no field has an initial
	 * value.
	 */
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public ImageBean getFrontBean() {
		return frontBean;
	}

	public void setFrontBean(ImageBean frontBean) {
		this.frontBean = frontBean;
	}

	public ImageBean getBackBean() {
		return backBean;
	}

	public void setBackBean(ImageBean backBean) {
		this.backBean = backBean;
	}

	public ImageBean getZhiBean() {
		return zhiBean;
	}

	public void setZhiBean(ImageBean zhiBean) {
		this.zhiBean = zhiBean;
	}

	/**
	 * The accessor pair is named AddrInfo while the field is mAddrInfo, so bean tools that match
	 * properties by accessor name see a property called addrInfo.
	 */
	public AddrInfo getAddrInfo() {
		return mAddrInfo;
	}

	public void setAddrInfo(AddrInfo addrInfo) {
		this.mAddrInfo = addrInfo;
	}

	public String getMerchant_name() {
		return merchant_name;
	}

	public void setMerchant_name(String merchant_name) {
		this.merchant_name = merchant_name;
	}

	public String getStorename() {
		return storename;
	}

	public void setStorename(String storename) {
		this.storename = storename;
	}

	public String getContacter() {
		return contacter;
	}

	public void setContacter(String contacter) {
		this.contacter = contacter;
	}

	public String getContacter_phone() {
		return contacter_phone;
	}

	public void setContacter_phone(String contacter_phone) {
		this.contacter_phone = contacter_phone;
	}

	public String getBusiness_name() {
		return business_name;
	}

	public void setBusiness_name(String business_name) {
		this.business_name = business_name;
	}

	public String getIdName_txt() {
		return idName_txt;
	}

	public void setIdName_txt(String idName_txt) {
		this.idName_txt = idName_txt;
	}

	public String getStoreTypeId() {
		return storeTypeId;
	}

	public void setStoreTypeId(String storeTypeId) {
		this.storeTypeId = storeTypeId;
	}

	public String getStoreTypeName() {
		return storeTypeName;
	}

	public void setStoreTypeName(String storeTypeName) {
		this.storeTypeName = storeTypeName;
	}

	
	
	
}
