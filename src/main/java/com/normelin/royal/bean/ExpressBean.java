/*
 * Serializable holder of one logistics entry with date-time, remark and phone strings, filled
 * through setters only. The date-time stays a string and is not parsed.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

public class ExpressBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String datetime;
    private String remark;
    private String phone;

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

}
