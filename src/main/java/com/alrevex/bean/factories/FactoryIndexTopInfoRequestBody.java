/*
 * Holds a factory summary: ids, name, logo, coordinates, address, status flags and hprate, each a
 * string with a plain getter and setter and no logic.
 */
package com.alrevex.bean.factories;

public class FactoryIndexTopInfoRequestBody {
	private String factory_info_id;//工厂认证信息id
	private String factory_id;//工厂id
	private String factory_name;//工厂名称
	private String logo;//商标图片
	/**
	 * Coordinates are strings; distance or map code must parse them and handle null or non-numeric
	 * text.
	 */
	private String latitude;//纬度
	private String longitude;//经度
	private String address;//详细地址
	/**
	 * Text status; compare it with equals, not ==.
	 */
	private String approval_status;//工厂认证状态
	/**
	 * Like approval_status, the flags islocking, is_pay and authorized are strings, so check them
	 * by text with equals; null means the value was never set.
	 */
	private String islocking;//是否锁定
	/**
	 * Separate from approval_status and islocking; nothing here relates them.
	 */
	private String status;
	private String is_pay;//是否开通vip
	private String authorized;//是否是品牌授权
	/**
	 * No unit or range is enforced; the text is kept exactly as set.
	 */
	private String hprate;
	
	public String getFactory_info_id(){
		return factory_info_id;
	}
	public String getFactory_id(){
		return factory_id;
	}
	public String getFactory_name(){
		return factory_name;
	}
	public String getLogo(){
		return logo;
	}
	public String getLatitude(){
		return latitude;
	}
	public String getLongitude(){
		return longitude;
	}
	public String getAddress(){
		return address;
	}
	public String getApproval_status(){
		return approval_status;
	}
	public String getIslocking(){
		return islocking;
	}
	public String getStatus(){
		return status;
	}
	public String getIs_pay(){
		return is_pay;
	}
	public String getAuthorized(){
		return authorized;
	}
	public String getHprate(){
		return hprate;
	}
	public void setHprate(String hprate){
		this.hprate=hprate;
	}
	
	public void setFactory_info_id(String factory_info_id){
		this.factory_info_id=factory_info_id;
	}
	public void setFactory_id(String factory_id){
		this.factory_id=factory_id;
	}
	public void setFactory_name(String factory_name){
		this.factory_name=factory_name;
	}
	public void setLogo(String logo){
		this.logo=logo;
	}
	public void setLatitude(String latitude){
		this.latitude=latitude;
	}
	public void setLongitude(String longitude){
		this.longitude=longitude;
	}
	public void setAddress(String address){
		this.address=address;
	}
	public void setApproval_status(String approval_status){
		this.approval_status=approval_status;
	}
	public void setIslocking(String islocking){
		this.islocking=islocking;
	}
	public void setStatus(String status){
		this.status=status;
	}
	public void setIs_pay(String is_pay){
		this.is_pay=is_pay;
	}
	public void setAuthorized(String authorized){
		this.authorized=authorized;
	}
}
