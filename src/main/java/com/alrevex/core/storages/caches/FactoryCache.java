/*
 * Holds the current merchant's profile as static strings backed by CommonSharedPrefer, each field
 * stored under its own factory_-prefixed key. Each getter returns the in-memory value; when that
 * value is null or empty, the getter reloads it from preferences (default ""), so values come back
 * after the static fields are reset. Each setter writes memory and preferences together. setData
 * fills the core fields from a FactoryBean, saveCacheData updates display fields only for the same
 * merchant id, and clearData wipes both layers.
 */
package com.alrevex.core.storages.caches;

import android.text.TextUtils;

import com.alrevex.bean.factories.FactoryBean;
import com.alrevex.bean.factories.FactoryIndexTopInfoRequestBody;
import com.alrevex.core.storages.sharedprefer.CommonSharedPrefer;

public class FactoryCache {

	/**
	 * 订货商ID
	 */
	private static String factoryid;

	/**
	 * 联系人姓名
	 */
	private static String name;

	/**
	 * 联系人电话号码
	 */
	private static String phone;

	/**
	 * 联系人邮箱
	 */
	private static String email;

	/**
	 * 订货商状态
	 */
	private static String status;

	/**
	 * 剩余天数
	 */
	private static String remain;

	/**
	 * 是否已缴纳保证金
	 */
	private static String is_pay;

	/**
	 * @return the logo
	 */
	public static String getLogo() {
		// Null and empty are both treated as not loaded, so a field deliberately set to "" is read
		// from preferences again on every call.
		if (TextUtils.isEmpty(logo)) {
			logo = CommonSharedPrefer.getInstance().getString("factory_logo", "");
		}
		return logo;
	}

	/**
	 * @param logo the logo to set
	 */
	public static void setLogo(String logo) {
		FactoryCache.logo = logo;
		// Writes through to the factory_logo key, so getLogo can restore the value once the static
		// field is empty again.
		CommonSharedPrefer.getInstance().setString("factory_logo", logo);
	}

	/**
	 * 商家logo地址
	 */
	private static String logo;

	/**
	 * 商家名称
	 */
	private static String factory_name;


	/**
	 * 订货商ID
	 */
	public static String getFactoryid() {
		// saveCacheData compares against this value, so it may be loaded from preferences here
		// before any setter has run in the process.
		if (TextUtils.isEmpty(factoryid)) {
			String factoryidStr = CommonSharedPrefer.getInstance().getString("factory_factoryid", "");
			factoryid = factoryidStr;
		}
		return factoryid;
	}

	/**
	 * 联系人姓名
	 */
	public static String getName() {
		// The contact name uses the key factory_name while the shop name uses
		// factory_factory_name. The two keys must stay distinct or one field would overwrite the
		// other.
		if (TextUtils.isEmpty(name)) {
			String nameStr = CommonSharedPrefer.getInstance().getString("factory_name", "");
			name = nameStr;
		}
		return name;
	}

	/**
	 * 联系人电话号码
	 */
	public static String getPhone() {
		if (TextUtils.isEmpty(phone)) {
			String phoneStr = CommonSharedPrefer.getInstance().getString("factory_phone", "");
			phone = phoneStr;
		}
		return phone;
	}

	/**
	 * 联系人邮箱
	 */
	public static String getEmail() {
		if (TextUtils.isEmpty(email)) {
			String emailStr = CommonSharedPrefer.getInstance().getString("factory_email", "");
			email = emailStr;
		}
		return email;
	}

	/**
	 * 订货商状态
	 */
	public static String getStatus() {
		if (TextUtils.isEmpty(status)) {
			String statusStr = CommonSharedPrefer.getInstance().getString("factory_status", "");
			status = statusStr;
		}
		return status;
	}

	/**
	 * 剩余天数
	 */
	public static String getRemain() {
		if (TextUtils.isEmpty(remain)) {
			String remainStr = CommonSharedPrefer.getInstance().getString("factory_remain", "");
			remain = remainStr;
		}
		return remain;
	}

	/**
	 * 是否已缴纳保证金
	 */
	public static String getIs_pay() {
		if (TextUtils.isEmpty(is_pay)) {
			String is_payStr = CommonSharedPrefer.getInstance().getString("factory_is_pay", "");
			is_pay = is_payStr;
		}
		return is_pay;
	}

	/**
	 * Shop name, filled by setData and by saveCacheData, with the same lazy reload as the other
	 * getters.
	 */
	public static String getFactory_name() {
		if (TextUtils.isEmpty(factory_name)) {
			String factory_nameStr = CommonSharedPrefer.getInstance().getString("factory_factory_name", "");
			factory_name = factory_nameStr;
		}
		return factory_name;
	}

	public static void setFactoryid(String factoryid) {
		FactoryCache.factoryid = factoryid;
		CommonSharedPrefer.getInstance().setString("factory_factoryid", factoryid);
	}

	public static void setName(String name) {
		FactoryCache.name = name;
		CommonSharedPrefer.getInstance().setString("factory_name", name);
	}

	public static void setPhone(String phone) {
		FactoryCache.phone = phone;
		CommonSharedPrefer.getInstance().setString("factory_phone", phone);
	}

	public static void setEmail(String email) {
		FactoryCache.email = email;
		CommonSharedPrefer.getInstance().setString("factory_email", email);
	}

	public static void setStatus(String status) {
		FactoryCache.status = status;
		CommonSharedPrefer.getInstance().setString("factory_status", status);
	}

	public static void setRemain(String remain) {
		FactoryCache.remain = remain;
		CommonSharedPrefer.getInstance().setString("factory_remain", remain);
	}

	public static void setIs_pay(String is_pay) {
		FactoryCache.is_pay = is_pay;
		CommonSharedPrefer.getInstance().setString("factory_is_pay", is_pay);
	}


	public static void setFactory_name(String factory_name) {
		FactoryCache.factory_name = factory_name;
		CommonSharedPrefer.getInstance().setString("factory_factory_name", factory_name);
	}

	/**
	 * setData never sets address or hprate; they come only from saveCacheData or their own
	 * setters.
	 */
	public static String getAddress() {
		if (TextUtils.isEmpty(address)) {
			String addressStr = CommonSharedPrefer.getInstance().getString("factory_address", "");
			address = addressStr;
		}
		return address;
	}

	public static void setAddress(String address) {
		FactoryCache.address = address;
		CommonSharedPrefer.getInstance().setString("factory_address", address);
	}

	public static String getHprate() {
		if (TextUtils.isEmpty(hprate)) {
			String hprateStr = CommonSharedPrefer.getInstance().getString("factory_hprate", "");
			hprate = hprateStr;
		}
		return hprate;
	}

	public static void setHprate(String hprate) {
		FactoryCache.hprate = hprate;
		CommonSharedPrefer.getInstance().setString("factory_hprate", hprate);
	}

	/**
	 * 商家店铺地址
	 */
	private static String address;


	/**
	 * 商家好评率
	 */
	private static String hprate;


	/**
	 * 纬度
	 */
	private static String latitude;

	/**
	 * Latitude and longitude are written only through their own setters in this class and are
	 * removed by clearData.
	 */
	public static String getLatitude(){
		if (TextUtils.isEmpty(latitude)) {
			String latitudeStr = CommonSharedPrefer.getInstance().getString("factory_latitude", "");
			latitude = latitudeStr;
		}
		return latitude;
	}

	public static String getLongitude(){
		if (TextUtils.isEmpty(longitude)) {
			String longitudeStr = CommonSharedPrefer.getInstance().getString("factory_longitude", "");
			longitude = longitudeStr;
		}
		return longitude;
	}

	public static void setLatitude(String latitude){
		FactoryCache.latitude = latitude;
		CommonSharedPrefer.getInstance().setString("factory_latitude", latitude);
	}

	public static void setLongitude(String longitude){
		FactoryCache.longitude = longitude;
		CommonSharedPrefer.getInstance().setString("factory_longitude", longitude);
	}

	/**
	 * 经度
	 */
	private static String longitude;


	/**
	 * 商家是否入驻认证
	 */
    private static String is_verify;


	/**
	 * The verification flag is likewise set only through setIs_verify in this class.
	 */
	public static String getIs_verify() {
		if (TextUtils.isEmpty(is_verify)) {
			String verifyStr = CommonSharedPrefer.getInstance().getString("factory_is_verify", "");
			is_verify = verifyStr;
		}
		return is_verify;
	}

	public static void setIs_verify(String is_verify) {
		FactoryCache.is_verify = is_verify;
		CommonSharedPrefer.getInstance().setString("factory_is_verify", is_verify);
	}

	/**
	 * 清除数据
	 */
	public static void clearData() {

		// Both layers are cleared. If only the static fields were nulled, the next getter would
		// find them empty and reload the old values from preferences.
		factoryid = null;
		name = null;
		phone = null;
		email = null;
		status = null;
		remain = null;
		is_pay = null;
		logo = null;
		factory_name = null;
		address = null;
		hprate = null;
		latitude = null;
		longitude = null;
		is_verify = null;


		// These keys must match the ones used by the getters and setters exactly; a key left out
		// here would survive clearData and be reloaded later.
		CommonSharedPrefer.getInstance().remove("factory_factoryid");
		CommonSharedPrefer.getInstance().remove("factory_name");
		CommonSharedPrefer.getInstance().remove("factory_phone");
		CommonSharedPrefer.getInstance().remove("factory_email");
		CommonSharedPrefer.getInstance().remove("factory_status");
		CommonSharedPrefer.getInstance().remove("factory_remain");
		CommonSharedPrefer.getInstance().remove("factory_is_pay");
		CommonSharedPrefer.getInstance().remove("factory_logo");
		CommonSharedPrefer.getInstance().remove("factory_factory_name");
		CommonSharedPrefer.getInstance().remove("factory_address");
		CommonSharedPrefer.getInstance().remove("factory_hprate");
		CommonSharedPrefer.getInstance().remove("factory_latitude");
		CommonSharedPrefer.getInstance().remove("factory_longitude");
		CommonSharedPrefer.getInstance().remove("factory_is_verify");
	}

	/**
	 * 设置数据
	 * @param bean
	 */
	public static void setData(FactoryBean bean) {
		// A null bean, or one without a factory id, is ignored, so the stored profile is never
		// replaced by one with no id.
		if (bean != null && !TextUtils.isEmpty(bean.getFactoryid())) {

			// The remaining fields are copied as given, so an empty value in the bean replaces the
			// stored one. Address, hprate, location and is_verify are left as they were.
			setFactoryid(bean.getFactoryid());
			setName(bean.getName());
			setPhone(bean.getPhone());
			setEmail(bean.getEmail());
			setStatus(bean.getStatus());
			setRemain(bean.getRemain());
			setIs_pay(bean.getIs_pay());
			setLogo(bean.getLogo());
			setFactory_name(bean.getFactory_name());

		}
	}

	public static void saveCacheData(FactoryIndexTopInfoRequestBody body){

		// body must not be null. Updates apply only when its factory id equals the stored one,
		// which keeps data for a different merchant out of this cache.
		if (null != body.getFactory_id() && body.getFactory_id().equals(getFactoryid())
				) {

			// Each field is copied only when non-empty, so a partial body keeps earlier values.
			// For example, a body carrying only hprate updates hprate and leaves logo, shop name
			// and address unchanged.
			if (!TextUtils.isEmpty(body.getLogo())) {
				setLogo(body.getLogo());
			}

			if (!TextUtils.isEmpty(body.getFactory_name())) {
				setFactory_name(body.getFactory_name());
			}

			if (!TextUtils.isEmpty(body.getAddress())) {
				setAddress(body.getAddress());
			}

			if (!TextUtils.isEmpty(body.getHprate())) {
				setHprate(body.getHprate());
			}
		}
	}
}
