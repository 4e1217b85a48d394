/*
 * Store-manager profile: identity, address parts, pending-order counts, balance, audit and
 * capability flags, plus withdrawal and location data. Most strings start as "" and the counters
 * and remain start as "0". The primitives is_verify, isAdvanced and advanceCount start as 0.
 * storeType, latitude and longitude are boxed and stay null until set. Only isAdvanced,
 * advanceCount and storeType use @SerializedName; every other field maps by its own name,
 * snake_case included.
 */
package com.alrevex.bean.login;

import com.google.gson.annotations.SerializedName;

/**
 * note ：店铺管理员信息
 */
public class UserStoreBean {

    private String userid = "";
    private String username = "";
    private String storeid = "";
    private String storename = "";
    private String shortname = "";
    private String phone = "";
    /** 店铺地址(详细) */
    private String address = "";
    /** 省市区 */
    private String pca = "";
    /** 详细地址 */
    private String detail_addr = "";
    /** 首页 LOGO */
    private String logo = "";
    /** 所属类行 */
    private String s_cgryid = "";
    /**
     * The counts are text defaulting to "0", so parse them before comparing or adding. For example
     * Integer.parseInt("2") + 1 gives 3, while "2" + 1 gives "21".
     */
    private String notpaycount = "0";
    private String notsendcount = "0";
    private String notsurecount = "0";
    private String notrefundcount = "0";
    /**
     * Text here, whereas UserInfoBean keeps remain as a double, so moving the value between the
     * two needs a conversion such as Double.parseDouble("12.5"), which gives 12.5.
     */
    private String remain = "0";
    private String businessif = "";
    /** 1：申请中 2：审批通过, 0 : 审批失败 */
    private String audit_status = "";

    /**
     * 推广比例
     */
    private String share_percent = "";

    /**
     * Both are unparsed text with "" as the default. Double.parseDouble("") throws
     * NumberFormatException, so check for empty before converting.
     */
    private String discount = "";
    private String invoice_rate = "";

    /**
     * is_shipping, is_distributor, is_pay, is_shop_service and is_agency are String flags, but
     * is_verify is an int, so compare each one in its own type.
     */
    private String is_shipping = "";

    private String cityid = "";

    /** 是否验证过商家 0:否 1:是 */
    private int is_verify;
    private String is_distributor = "";
    private String provid = "";
    private String areaid = "";
    private String type_name = "";
    private String is_pay = "";
    private String is_shop_service = "";
    private String is_agency = "";
    /** 是否能提现 */
    @SerializedName("is_advanced") private int isAdvanced;
    /** 可提现 */
    @SerializedName("advance_count") private double advanceCount;

    /**
     * Defaults to 0 when never set, and advanceCount defaults to 0.0, so a bean without this data
     * reads the same as one holding explicit zeros.
     */
    public int getIsAdvanced() {
        return isAdvanced;
    }

    public void setIsAdvanced(int isAdvanced) {
        this.isAdvanced = isAdvanced;
    }

    public double getAdvanceCount() {
        return advanceCount;
    }

    public void setAdvanceCount(double advanceCount) {
        this.advanceCount = advanceCount;
    }

    public String getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(String is_pay) {
        this.is_pay = is_pay;
    }

    /**
     * The status is text, so compare it with "1", "2" or "0". The "" default matches none of the
     * three documented states.
     */
    public String getAudit_status() {
        return audit_status;
    }

    public void setAudit_status(String audit_status) {
        this.audit_status = audit_status;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public String getStoreid() {
        return storeid;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }

    public String getStorename() {
        return storename;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    public String getShortname() {
        return shortname;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    /**
     * pca, detail_addr and address are stored separately, and setting one leaves the others
     * unchanged.
     */
    public String getPca() {
        return pca;
    }

    public void setPca(String pca) {
        this.pca = pca;
    }

    public String getDetail_addr() {
        return detail_addr;
    }

    public void setDetail_addr(String detail_addr) {
        this.detail_addr = detail_addr;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogo() {
        return logo;
    }

    public String getS_cgryid() {
        return s_cgryid;
    }

    public void setS_cgryid(String s_cgryid) {
        this.s_cgryid = s_cgryid;
    }

    public String getBusinessif() {
        return businessif;
    }

    public void setBusinessif(String businessif) {
        this.businessif = businessif;
    }

    public String getNotpaycount() {
        return notpaycount;
    }

    public void setNotpaycount(String notpaycount) {
        this.notpaycount = notpaycount;
    }

    public String getNotsendcount() {
        return notsendcount;
    }

    public void setNotsendcount(String notsendcount) {
        this.notsendcount = notsendcount;
    }

    public String getNotsurecount() {
        return notsurecount;
    }

    public void setNotsurecount(String notsurecount) {
        this.notsurecount = notsurecount;
    }

    public String getNotrefundcount() {
        return notrefundcount;
    }

    public void setNotrefundcount(String notrefundcount) {
        this.notrefundcount = notrefundcount;
    }

    public String getRemain() {
        return remain;
    }

    public void setRemain(String remain) {
        this.remain = remain;
    }

    public String getShare_percent() {
        return share_percent;
    }

    public void setShare_percent(String share_percent) {
        this.share_percent = share_percent;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getInvoice_rate() {
        return invoice_rate;
    }

    public void setInvoice_rate(String invoice_rate) {
        this.invoice_rate = invoice_rate;
    }

    public String getIs_shipping() {
        return is_shipping;
    }

    public void setIs_shipping(String is_shipping) {
        this.is_shipping = is_shipping;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * 该店铺是否经过验证，如果是代理的店铺则无需验证
     */
    public int getIs_verify() {
        // Defaults to 0, which the field comment defines as not verified, so a bean whose flag was
        // never set reads as unverified.
        return is_verify;
    }

    public void setIs_verify(int is_verify) {
        this.is_verify = is_verify;
    }

    public String getIs_distributor() {
        return is_distributor;
    }

    public void setIs_distributor(String is_distributor) {
        this.is_distributor = is_distributor;
    }

    public String getProvid() {
        return provid;
    }

    public void setProvid(String provid) {
        this.provid = provid;
    }

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getIs_shop_service() {
        return is_shop_service;
    }

    public void setIs_shop_service(String is_shop_service) {
        this.is_shop_service = is_shop_service;
    }

    public String getIs_agency() {
        return is_agency;
    }

    public void setIs_agency(String is_agency) {
        this.is_agency = is_agency;
    }

    /**
     * Boxed types keep "absent" apart from 0: storeType, latitude and longitude are null until
     * set.
     */
    @SerializedName("store_type") private Integer storeType;
    private Double latitude;
    private Double longitude;

    public Integer getStoreType() {
        return storeType;
    }

    public void setStoreType(Integer storeType) {
        this.storeType = storeType;
    }

    /**
     * Assigning the result to a primitive double unboxes it, which throws NullPointerException
     * while latitude is still null. The same holds for getLongitude and getStoreType.
     */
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

}
