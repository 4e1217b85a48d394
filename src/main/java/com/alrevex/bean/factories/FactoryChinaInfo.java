/*
 * Holds a factory's contact and location details as private strings behind getters and setters,
 * with no parsing, defaults or checks. Unlike CityFactoryGoods, it does not turn its coordinates
 * into numbers, so a caller that needs a position must parse latitude and longitude itself. It is
 * the body type of FactoryChinaInfoResponse.
 */
package com.alrevex.bean.factories;

public class FactoryChinaInfo {
    /** 当前id */
    private String id;
    /** 工厂id */
    private String factory_id;
    /** 工厂名字 */
    private String name;
    /** 工厂地址 */
    private String address;
    /** 商品分类id */
    private String cate_ids;
    /** 电话 */
    private String mobile_phone;
    /** 备用电话 */
    private String telphone;
    /** 联系人 */
    private String contacts;
    /** 纬度 */
    private String latitude;
    /** 经度 */
    private String longitude;
    /**
     * Region ids are stored separately from the address text, and nothing keeps them in step with
     * it.
     */
    private String areaid;
    private String cityid;
    private String provid;
    /** 图片路径 */
    private String logo;

    public String getId() {
        return id;
    }

    /**
     * factory_id and id are separate fields, and nothing here ties them together.
     */
    public String getFactory_id() {
        return factory_id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCate_ids() {
        return cate_ids;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public String getTelphone() {
        return telphone;
    }

    public String getContacts() {
        return contacts;
    }

    /**
     * Returns the raw text, which may be null or empty; convert it with care, since
     * Double.parseDouble throws on both.
     */
    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getAreaid() {
        return areaid;
    }

    public String getCityid() {
        return cityid;
    }

    public String getProvid() {
        return provid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFactory_id(String factory_id) {
        this.factory_id = factory_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCate_ids(String cate_ids) {
        this.cate_ids = cate_ids;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public void setProvid(String provid) {
        this.provid = provid;
    }

    /**
     * The logo accessors sit after the setters but behave like the rest, returning and storing the
     * string unchanged.
     */
    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
