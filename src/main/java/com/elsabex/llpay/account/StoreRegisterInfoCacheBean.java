/*
 * Serializable holder for store registration input: a user id, three ImageBean images, an address,
 * shop and contact details, two license names and a store type id/name pair. It has no logic.
 * Every field starts null and changes only through its own setter.
 */
package com.elsabex.llpay.account;

import com.normelin.royal.register.bean.AddrInfo;
import com.alrevex.bean.goods.ImageBean;

import java.io.Serializable;

/**
 * Java serialization writes every field, so any non-null ImageBean or AddrInfo must itself be
 * Serializable or writing this object throws.
 */
public class StoreRegisterInfoCacheBean implements Serializable {

    private String userId;


    /**
     * The three image fields are independent; a null one means that image was never set.
     */
    private ImageBean frontBean;  // 证件正面图片

     private ImageBean backBean;   // 证件反面图片

     private ImageBean zhiBean;

     private AddrInfo mAddrInfo;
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

    public AddrInfo getAddrInfo() {
        return mAddrInfo;
    }

    public void setAddrInfo(AddrInfo mAddrInfo) {
        this.mAddrInfo = mAddrInfo;
    }

    // 商铺信息

     private String merchant_name;      // 店铺名称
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


     /**
      * Declared below their accessors; field position in the class has no effect on the getters
      * and setters.
      */
     private String storename;          // 经营门店
     private String contacter;   //联系人
     private String contacter_phone;  //联系人手机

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

     private String business_name;  // 营业执照名称
     /**
      * Kept apart from business_name; setting one leaves the other unchanged.
      */
     private String idName_txt;     // 企业营业执照名称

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

    /**
     * Id and name are set separately and nothing here keeps them matched, so callers must set both
     * for the same store type.
     */
    private String storeTypeId;
     private String storeTypeName;



}
