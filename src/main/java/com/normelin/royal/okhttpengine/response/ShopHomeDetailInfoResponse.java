/*
 * Holds a store's detail reply. Meta comes from BaseResponse, and body holds the store profile,
 * location, verification state and contact fields. Body also holds a list of ShopPic picture
 * records and a list of contact strings.
 */
package com.normelin.royal.okhttpengine.response;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的商产详情
 *
 */
public class ShopHomeDetailInfoResponse extends BaseResponse {

	public Body body;

	/**
	 * Body is a static nested class, so it can be created without an enclosing response instance.
	 */
	public static class Body {

		public int storeid;

		public String storename;

		public String areaid;

		public String cityid;

		public String logo;

		public int userid;

		public String provid;

		public String hprate;

		public String information;

		public String manager;

		public String contacter;

		public String contacter_phone;

		public String businessimg;

		/**
		 * Latitude and longitude are strings, so callers must parse them before any numeric use.
		 */
		public String latitude;

		public String longitude;

		/**
		 * is_verify, is_pay and audit_status are held as strings, unlike the int authorized.
		 */
		public String is_verify;

		public String is_pay;
		public String audit_status;
		public String address;
		/*
		 * 认证编号
		 */
		public String col_condition;

		public int authorized;
		/**
		 * 商家负责人背面照
		 */
		public String managerback;
		/**
		 * 身份证联系人姓名
		 */
		public String idname_txt;
		/**
		 * 个转联系人姓名
		 */
		public String person_business_txt;
		/**
		 * 企业营业执照号码
		 */
		public String merchant_name;

		/**
		 * 营业执照类型1身份证营业-2企业营业
		 */
		public String businessif;
		/**
		 * 营业名称
		 */
		public String business_name;
		/**
		 * 县市区域
		 */
		public String pca;

		/**
		 * 详细地址
		 */
		public String detail_addr;

		public String store_url;

		public int shopkeeper;

		/**
		 * shopPic and contact_list have no initial value, so each stays null unless assigned.
		 */
		public List<ShopPic> shopPic;

		public ArrayList<String> contact_list;

		/**
		 * The accessors below only read or assign their public field, so direct field access gives
		 * the same value.
		 */
		public String getLatitude() {
			return latitude;
		}

		public void setLatitude(String latitude) {
			this.latitude = latitude;
		}

		public String getLongitude() {
			return longitude;
		}

		public void setLongitude(String longitude) {
			this.longitude = longitude;
		}
		
		public int getAuthorized() {
			return authorized;
		}

		public void setAuthorized(int authorized) {
			this.authorized = authorized;
		}

		public String getIs_pay() {
			return is_pay;
		}

		public void setIs_pay(String is_pay) {
			this.is_pay = is_pay;
		}

		public String getAudit_status() {
			return audit_status;
		}

		public void setAudit_status(String audit_status) {
			this.audit_status = audit_status;
		}

		public String getDetail_addr() {
			return detail_addr;
		}

		public void setDetail_addr(String detail_addr) {
			this.detail_addr = detail_addr;
		}

		public String getPca() {
			return pca;
		}

		public void setPca(String pca) {
			this.pca = pca;
		}

		public String getCol_condition() {
			return col_condition;
		}

		public void setCol_condition(String col_condition) {
			this.col_condition = col_condition;
		}

	}

	/**
	 * Picture record holding ids as ints and the image fields and operatime as strings.
	 */
	public static class ShopPic {

		public int spid;
		public int storeid;
		public String storeimg;
		public String storetumb;
		public String operatime;
	}
}
