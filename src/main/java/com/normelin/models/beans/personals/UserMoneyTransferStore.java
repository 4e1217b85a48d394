/*
 * Plain bean for the store side of a transfer: store id, userid, logo, merchant name and the
 * is_transfer_to_person value. All of these are Strings that start null.
 */
package com.normelin.models.beans.personals;

public class UserMoneyTransferStore {
    private String storeid;
    /**
     * Held as a String rather than a boolean, so callers compare its text; nothing here interprets
     * it.
     */
    private String is_transfer_to_person;
    private String userid;
    private String logo;
    private String merchant_name;

    public String getIs_transfer_to_person() {
        return is_transfer_to_person;
    }

    public String getStoreid() {
        return storeid;
    }

    public String getUserid() {
        return userid;
    }

    public String getLogo() {
        return logo;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public void setIs_transfer_to_person(String is_transfer_to_person) {
        this.is_transfer_to_person = is_transfer_to_person;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMerchant_name(String merchant_name) {
        this.merchant_name = merchant_name;
    }
}
