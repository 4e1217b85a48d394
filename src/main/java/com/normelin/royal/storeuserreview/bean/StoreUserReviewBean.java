/*
 * Serializable summary of one store awaiting review, seven String fields with plain accessors and
 * no logic. ReviewListAdapter displays four of them (storename, merchantName, address,
 * createTime); storeid, catname and approveStatus are carried but not shown there.
 */
package com.normelin.royal.storeuserreview.bean;

import java.io.Serializable;

public class StoreUserReviewBean implements Serializable {

    /**
     * Fixed at 1; altering it breaks deserialization of instances stored under the old value.
     */
    private static final long serialVersionUID = 1L;

    private String storeid;
    private String storename;
    private String merchantName;
    private String address;
    private String catname;
    private String createTime;
    private String approveStatus;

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getApproveStatus() {
        return approveStatus;
    }

    public void setApproveStatus(String approveStatus) {
        this.approveStatus = approveStatus;
    }

}
