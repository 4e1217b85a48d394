package com.alrevex.bean.areas;

import java.io.Serializable;

public class AddressBean implements Serializable {
    private int illegitimate;
    private String latitude;
    private String longitude;
    private String address;
    private String consignee;
    private String consignee_sex;
    private String tel;
    private String sid;
    private String addr;
    private String floor_gate;
    private String provid;
    private String cityid;
    private String areaid;
    private String isOn;
    private String postcode;
    private int is_upgrade;
    private int is_on;
    private String pca;

    public int getIllegitimate() {
        return illegitimate;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getConsignee_sex() {
        return consignee_sex;
    }

    public void setConsignee_sex(String consignee_sex) {
        this.consignee_sex = consignee_sex;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getFloor_gate() {
        return floor_gate;
    }

    public String getProvid() {
        return provid;
    }

    public String getCityid() {
        return cityid;
    }

    public String getAreaid() {
        return areaid;
    }

    public String getIsOn() {
        return isOn;
    }

    public void setIsOn(String isOn) {
        this.isOn = isOn;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public int getIs_upgrade() {
        return is_upgrade;
    }

    public void setIs_upgrade(int is_upgrade) {
        this.is_upgrade = is_upgrade;
    }

    public int getIs_on() {
        return is_on;
    }

    public void setIs_on(int is_on) {
        this.is_on = is_on;
    }

    public String getPca() {
        return pca;
    }
}
