/*
 * Holds one factory's certification profile as plain string fields plus two lists of category
 * entries, and can be written with Java serialization. There is no logic: each getter returns a
 * field and each setter overwrites it. Many fields can be reached through two accessor names, an
 * underscore form such as getFactory_id and a camelCase form such as getFactoryid, and both read
 * or write the same field, so a value set through one name is seen through the other. Nothing is
 * copied, validated or defaulted, so any field never set stays null.
 */
package com.alrevex.bean.factories;

import java.io.Serializable;
import java.util.List;

/**
 * 工厂详细信息的封装
 *
 */
public class FactoryDetailInfoBean implements Serializable {

	/**
	 * Shared by getFactory_info_id/setFactory_info_id and getFactoryInfoId/setFactoryInfoId;
	 * whichever setter runs last decides the value.
	 */
	private String factory_info_id;//工厂认证信息ID 编号
	private String factory_id;//工厂ID 编号
	private String factory_name;//工厂名称
	private String main_industry;// 所属产业
	private String main_products;// 主要产品
	/**
	 * Status codes are kept as text, so compare them with equals, for example
	 * "2".equals(getApproval_status()), not with == or a numeric comparison.
	 */
	private String approval_status;//工厂认证状态：0 待审批，1：不通过，2：通过
	private String approval_info;//审批异常说明
	private String factory_pic;//工厂图片
	private String qr_code;//工厂二维码(二维码指向商城地址)
	/**
	 * Kept as the raw type text; equals is case sensitive, so a value differing only in letter
	 * case will not match.
	 */
	private String factory_type;//认证类型(worker:工厂，distributor:代理商)
	private String contacts;//联系人
	/**
	 * Separate from telephone below; writing one never changes the other.
	 */
	private String contact_phone;//联系电话
	private String address;//详细地址
	private String introduction;//公司简介
	private String telephone;//联系电话
	private String provid;//省份id
	private String cityid;//城市id
	private String areaid;//区域id
	private String legal_representatives;//法人
	private String lr_id_num;//法人身份证id
	private String business_account;//营业执照号
	private String organization_code;//组织机构代码
	private String lr_img_front;//法人身份证正面照
	private String lr_img_back;//法人身份证反面照
	private String business_img;//营业执照
	private String organization_img;//组织机构代码
	private String logo;//商标
	/**
	 * Held as text exactly as set; turning it into a date is left to whoever reads it.
	 */
	private String verifytime;//审核时间(时间戳，手机端转时间格式)
	private String ctime;//公司注册时间
	/**
	 * Latitude and longitude are strings, so distance or map code must parse them and handle null
	 * or non-numeric text, which Double.parseDouble rejects with an exception.
	 */
	private String latitude;//纬度
	private String longitude;//经度
	private String pic_url;
	/**
	 * Kept apart from provid, cityid and areaid; nothing here keeps the combined text in step with
	 * the three ids.
	 */
	private String pca;//省市区
	/**
	 * Independent of approval_status; the two values are stored and set separately.
	 */
	private String is_verify;//是否是官方认证

	/**
	 * Structured counterpart of the main_products string, but the two are independent: setting one
	 * leaves the other unchanged, and a null list only means none was set.
	 */
	private List<Main_products_map> main_products_map;//主要产品
	/**
	 * Likewise independent of the main_industry string.
	 */
	private List<Main_industry_map> main_industry_map;//所属产业

	public String getPca() {
		return pca;
	}

	public void setPca(String pca) {
		this.pca = pca;
	}

	public void setMain_industry_map(List<Main_industry_map> main_industry_map) {
		this.main_industry_map = main_industry_map;
	}

	public List<Main_industry_map> getMain_industry_map() {
		return main_industry_map;
	}

	public void setMain_products_map(List<Main_products_map> main_products_map) {
		this.main_products_map = main_products_map;
	}

	public List<Main_products_map> getMain_products_map() {
		return main_products_map;
	}

	public String getPic_url() {
		return pic_url;
	}

	public String getLr_img_front() {
		return lr_img_front;
	}

	public String getLr_img_back() {
		return lr_img_back;
	}

	public String getBusiness_img() {
		return business_img;
	}

	public String getOrganization_img() {
		return organization_img;
	}

	public String getFactory_info_id() {
		return factory_info_id;
	}

	public String getFactory_id() {
		return factory_id;
	}

	public String getFactory_name() {
		return factory_name;
	}

	public String getMain_industry() {
		return main_industry;
	}

	public String getMain_products() {
		return main_products;
	}

	public String getApproval_status() {
		return approval_status;
	}

	public String getApproval_info() {
		return approval_info;
	}

	public String getFactory_pic() {
		return factory_pic;
	}

	public String getQr_code() {
		return qr_code;
	}

	public String getFactory_type() {
		return factory_type;
	}

	public String getContact_phone() {
		return contact_phone;
	}

	public String getLegal_representatives() {
		return legal_representatives;
	}

	public String getLr_id_num() {
		return lr_id_num;
	}

	public String getBusiness_account() {
		return business_account;
	}

	public String getOrganization_code() {
		return organization_code;
	}

	/**
	 * Alias of getFactory_info_id; both return the same field.
	 */
	public String getFactoryInfoId() {
		return factory_info_id;
	}

	public void setFactoryInfoId(String factory_info_id) {
		this.factory_info_id = factory_info_id;
	}

	/**
	 * getFactoryid and getFactory_id return the same field.
	 */
	public String getFactoryid() {
		return factory_id;
	}

	public void setFactoryid(String factory_id) {
		this.factory_id = factory_id;
	}

	/**
	 * Same field as getFactory_name.
	 */
	public String getFactoryName() {
		return factory_name;
	}

	public void setFactoryName(String factory_name) {
		this.factory_name = factory_name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	/**
	 * Same field as getMain_industry.
	 */
	public String getMainIndustry() {
		return main_industry;
	}

	public void setMainIndustry(String main_industry) {
		this.main_industry = main_industry;
	}

	/**
	 * Same field as getMain_products.
	 */
	public String getMainProducts() {
		return main_products;
	}

	public void setMainProducts(String main_products) {
		this.main_products = main_products;
	}

	/**
	 * Same field as getApproval_status, so the text comparison rule above applies to both.
	 */
	public String getApprovalStatus() {
		return approval_status;
	}

	public void setApprovalStatus(String approval_status) {
		this.approval_status = approval_status;
	}

	public String getApprovalInfo() {
		return approval_info;
	}

	public void setApprovalInfo(String approval_info) {
		this.approval_info = approval_info;
	}

	public String getFactoryPic() {
		return factory_pic;
	}

	public void setFactoryPic(String factory_pic) {
		this.factory_pic = factory_pic;
	}

	public String getQrCode() {
		return qr_code;
	}

	public void setQrCode(String qr_code) {
		this.qr_code = qr_code;
	}

	public String getFactoryType() {
		return factory_type;
	}

	public void setFactoryType(String factory_type) {
		this.factory_type = factory_type;
	}

	public String getContacts() {
		return contacts;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	/**
	 * Same field as getContact_phone; the only setter for it is setContact_phone.
	 */
	public String getContactPhone() {
		return contact_phone;
	}

	public String getAddress() {
		return address;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getProvid() {
		return provid;
	}

	public String getCityid() {
		return cityid;
	}

	public String getAreaid() {
		return areaid;
	}

	public void setProvid(String provid) {
		this.provid = provid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	/**
	 * Same field as getLegal_representatives; it is written only through setLegal_representatives.
	 */
	public String getLegalRepresentatives() {
		return legal_representatives;
	}

	/**
	 * Reads lr_id_num, the same field as getLr_id_num; its only setter is setLr_id_num.
	 */
	public String getLegalRepresentativesIdNum() {
		return lr_id_num;
	}

	/**
	 * Same field as getBusiness_account; written through setBusiness_account.
	 */
	public String getBusinessAccount() {
		return business_account;
	}

	/**
	 * Same field as getOrganization_code; written through setOrganization_code.
	 */
	public String getOrganizationCode() {
		return organization_code;
	}

	public String getVerifytime() {
		return verifytime;
	}

	/**
	 * Stores the text as given, with no parsing or format check; setCtime below behaves the same.
	 */
	public void setVerifytime(String time) {
		this.verifytime = time;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String time) {
		this.ctime = time;
	}

	public String getLatitude() {
		return this.latitude;
	}

	public String getLongitude() {
		return this.longitude;
	}

	public String getIs_verify() {
		return is_verify;
	}

	/**
	 * Underscore setters write the same fields as the camelCase setters above wherever both exist,
	 * so either form may be used.
	 */
	public void setFactory_info_id(String factory_info_id) {
		this.factory_info_id = factory_info_id;
	}

	public void setFactory_id(String factory_id) {
		this.factory_id = factory_id;
	}

	public void setFactory_name(String factory_name) {
		this.factory_name = factory_name;
	}

	public void setMain_industry(String main_industry) {
		this.main_industry = main_industry;
	}

	public void setMain_products(String main_products) {
		this.main_products = main_products;
	}

	public void setApproval_status(String approval_status) {
		this.approval_status = approval_status;
	}

	public void setApproval_info(String approval_info) {
		this.approval_info = approval_info;
	}

	public void setFactory_pic(String factory_pic) {
		this.factory_pic = factory_pic;
	}

	public void setQr_code(String qr_code) {
		this.qr_code = qr_code;
	}

	public void setFactory_type(String factory_type) {
		this.factory_type = factory_type;
	}

	public void setContact_phone(String contact_phone) {
		this.contact_phone = contact_phone;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setLegal_representatives(String legal_representatives) {
		this.legal_representatives = legal_representatives;
	}

	public void setLr_id_num(String lr_id_num) {
		this.lr_id_num = lr_id_num;
	}

	public void setBusiness_account(String business_account) {
		this.business_account = business_account;
	}

	public void setOrganization_code(String organization_code) {
		this.organization_code = organization_code;
	}

	public void setLr_img_front(String lr_img_front) {
		this.lr_img_front = lr_img_front;
	}

	public void setLr_img_back(String lr_img_back) {
		this.lr_img_back = lr_img_back;
	}

	public void setBusiness_img(String business_img) {
		this.business_img = business_img;
	}

	public void setOrganization_img(String organization_img) {
		this.organization_img = organization_img;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setIs_verify(String is_verify) {
		this.is_verify = is_verify;
	}

	/**
	 * One category entry in main_products_map; it implements Serializable so that a list of these
	 * can be written together with the enclosing bean.
	 */
	public static class Main_products_map implements Serializable {
		public void setCategory_id(String category_id) {
			this.category_id = category_id;
		}
		public String getCategory_id() {
			return category_id;
		}
		public void setCategory_name(String category_name) {
			this.category_name = category_name;
		}
		public String getCategory_name() {
			return category_name;
		}
		public void setParent_id(String parent_id) {
			this.parent_id = parent_id;
		}
		public String getParent_id() {
			return parent_id;
		}

		/**
		 * Kept as one string; nothing here splits or validates it.
		 */
		private String category_id;//1456,1457
		private String category_name;
		/**
		 * Refers to a parent category by its id text; no lookup or check happens here.
		 */
		private String parent_id;//0002020001,0002020002
	}
	/**
	 * Same shape as Main_products_map but a separate type, so a list of one cannot be assigned to
	 * the field holding the other.
	 */
	public static class Main_industry_map implements Serializable {
		public void setCategory_id(String category_id) {
			this.category_id = category_id;
		}
		public String getCategory_id() {
			return category_id;
		}
		public void setCategory_name(String category_name) {
			this.category_name = category_name;
		}
		public String getCategory_name() {
			return category_name;
		}
		public void setParent_id(String parent_id) {
			this.parent_id = parent_id;
		}
		public String getParent_id() {
			return parent_id;
		}

		private String category_id;//1456,1457
		private String category_name;
		private String parent_id;//0002020001,0002020002
	}
}
