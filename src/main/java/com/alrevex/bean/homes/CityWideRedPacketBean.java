/*
 * Serializable record of one red-packet offer from a store. It holds the store's ID, names, logo,
 * owner user ID, hprate and authorization flag. It also holds how many packets one round issues,
 * how many are claimed, the participant count, an expiry time and a link. Every field is private,
 * with a plain getter and setter that pass the value through unchecked.
 */
package com.alrevex.bean.homes;

import java.io.Serializable;

public class CityWideRedPacketBean implements Serializable{

    private int authorized;//是否已认证0未认证1认证
    private int userid;
    /**
     * A long whose unit and epoch this class does not define.
     */
    private long expireTime;
    /**
     * Kept apart from opendNum, and nothing here relates the two counts.
     */
    private int participantNum;
    private int storeuserid;
    /**
     * Stored as a double, while the hot-store and welfare responses keep hprate as a String.
     */
    private double hprate;
    private String logo;
    private int num;//单次发行个数
    /**
     * Set independently of num, so nothing in this class keeps it at or below num.
     */
    private int opendNum;//已领取个数
    private String redpacketurl;
    private String shortname;
    private int storeid;//商家ID
    private String storename;//商家名称

    public int getAuthorized() {
        return authorized;
    }

    /**
     * Accepts any int, so the 0/1 meaning in the field comment is not enforced.
     */
    public void setAuthorized(int authorized) {
        this.authorized = authorized;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public int getParticipantNum() {
        return participantNum;
    }

    public void setParticipantNum(int participantNum) {
        this.participantNum = participantNum;
    }

    public int getStoreuserid() {
        return storeuserid;
    }

    public void setStoreuserid(int storeuserid) {
        this.storeuserid = storeuserid;
    }

    public double getHprate() {
        return hprate;
    }

    public void setHprate(double hprate) {
        this.hprate = hprate;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getOpendNum() {
        return opendNum;
    }

    public void setOpendNum(int opendNum) {
        this.opendNum = opendNum;
    }

    public String getRedpacketurl() {
        return redpacketurl;
    }

    public void setRedpacketurl(String redpacketurl) {
        this.redpacketurl = redpacketurl;
    }

    public String getShortname() {
        return shortname;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    public int getStoreid() {
        return storeid;
    }

    public void setStoreid(int storeid) {
        this.storeid = storeid;
    }

    public String getStorename() {
        return storename;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }
}
