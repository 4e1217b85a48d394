/*
 * Extends the parent certificate request bean with a user id and five image path strings: business
 * licence, organization, both sides of the legal person's ID card, and logo. It has no logic
 * beyond accessors, and every added field stays null until set.
 */
package com.normelin.royal.bean;

import com.alrevex.bean.factories.FactoryCretificateRequestBean;

public class FactoryRegisterCacheBean extends FactoryCretificateRequestBean {

	//用户id
	private String userId;
	//营业执照图片
	private String business_img_path;
	//组织机构图片
	private String organization_img_path;
	//法人身份证（反面）图片
	private String lr_img_back_path;
	//法人身份证（正面）图片
	private String lr_img_front_path;
	//LOGO
	private String log_path;
	
	/**
	 * User id stored alongside the inherited request data; nothing here checks it against any
	 * other field.
	 */
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	/**
	 * The logo path field is spelled log_path, and its accessors follow that spelling.
	 */
	public String getLog_path() {
		return log_path;
	}

	public void setLog_path(String log_path) {
		this.log_path = log_path;
	}

	public String getLr_img_back_path() {
		return lr_img_back_path;
	}

	public void setLr_img_back_path(String lr_img_back_path) {
		this.lr_img_back_path = lr_img_back_path;
	}

	public String getLr_img_front_path() {
		return lr_img_front_path;
	}

	public void setLr_img_front_path(String lr_img_front_path) {
		this.lr_img_front_path = lr_img_front_path;
	}

	public String getOrganization_img_path() {
		return organization_img_path;
	}

	public void setOrganization_img_path(String organization_img_path) {
		this.organization_img_path = organization_img_path;
	}

	public String getBusiness_img_path() {
		return business_img_path;
	}

	public void setBusiness_img_path(String business_img_path) {
		this.business_img_path = business_img_path;
	}
}
