/*
 * Serializable holder of a userid and phone string pair, set and read through plain accessors with
 * no validation; both stay null until set.
 */
package com.normelin.royal.bean.mine;

import java.io.Serializable;

public class DistributorServerBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userid;
    private String phone;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

}
