/*
 * Serializable detail record of a store under review, holding fourteen String fields with one
 * getter and one setter each and no validation or conversion. Compared with StoreUserReviewBean it
 * repeats storeid, storename, merchantName, catname and address, and adds businessName, idnameTxt,
 * contacter and contacterPhone, the three fields businessimg, manager and managerback, and refName
 * with refPhone. Every field starts as null and stays null unless set, so screens reading it
 * should treat each value as optional.
 */
package com.normelin.royal.storeuserreview.bean;

import java.io.Serializable;

public class StoreUserReviewDetailBean implements Serializable {

    /**
     * Kept at 1 so serialized instances survive compatible changes; a different value makes
     * earlier serialized data fail to load.
     */
    private static final long serialVersionUID = 1L;

    private String storeid;
    private String storename;
    private String merchantName;
    private String businessName;
    private String idnameTxt;
    private String catname;
    private String address;
    private String contacter;
    private String contacterPhone;
    private String businessimg;
    private String manager;
    private String managerback;
    private String refName;
    private String refPhone;

    public String getStoreid() {
        return storeid;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public String getStorename() {
        return storename;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getIdnameTxt() {
        return idnameTxt;
    }

    public void setIdnameTxt(String idnameTxt) {
        this.idnameTxt = idnameTxt;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getBusinessimg() {
        return businessimg;
    }

    public void setBusinessimg(String businessimg) {
        this.businessimg = businessimg;
    }

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public String getManagerback() {
        return managerback;
    }

    public void setManagerback(String managerback) {
        this.managerback = managerback;
    }

    public String getRefName() {
        return refName;
    }

    public void setRefName(String refName) {
        this.refName = refName;
    }

    public String getRefPhone() {
        return refPhone;
    }

    public void setRefPhone(String refPhone) {
        this.refPhone = refPhone;
    }

}
