/*
 * Holds the details returned for one downline member an agent has added: identity fields (name,
 * storeUserid, targetid, photo, phone) and success figures. Every value, including counts, income
 * and times, is a String that starts null and is only stored and returned, never parsed or
 * checked.
 */
package com.normelin.royal.bean.mine;

/**
 * 类描述：代理增加下线传回参数
 **/

public class DistributorBean {
    private String name;
    /**
     * Uses camelCase while the other fields use snake_case, so a reflective mapper expects the key
     * storeUserid here but success_count below.
     */
    private String storeUserid;
    private String targetid;
    private String photo;
    private String phone;
    /**
     * Kept as text; compare or add it only after parsing, since string order puts "10" before "9".
     */
    private String success_count;
    private String success_income;
    /**
     * Timestamps are stored in whatever text format was received; no format is enforced here.
     */
    private String first_time;
    private String latest_success_time;

    public String getStoreUserid() {
        return storeUserid;
    }

    public void setStoreUserid(String storeUserid) {
        this.storeUserid = storeUserid;
    }

    public String getTargetid() {
        return targetid;
    }

    public void setTargetid(String targetid) {
        this.targetid = targetid;
    }
    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhoto() {
        return this.photo;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setSuccess_count(String success_count) {
        this.success_count = success_count;
    }

    public String getSuccess_count() {
        return this.success_count;
    }

    public void setSuccess_income(String success_income) {
        this.success_income = success_income;
    }

    public String getSuccess_income() {
        return this.success_income;
    }

    public void setFirst_time(String first_time) {
        this.first_time = first_time;
    }

    public String getFirst_time() {
        return this.first_time;
    }

    public void setLatest_success_time(String latest_success_time) {
        this.latest_success_time = latest_success_time;
    }

    public String getLatest_success_time() {
        return this.latest_success_time;
    }
}
