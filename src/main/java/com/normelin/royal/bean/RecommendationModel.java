/*
 * Carries user and store identifiers, names, photo and logo strings, businessif and authorized
 * strings, and a goodrate double. All are set and read through accessors with no validation.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

public class RecommendationModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userid;
    private String username;
    private String businessif;
    private String storename;
    private String photo;
    private String logo;
    /**
     * A primitive double, so an unset rate reads as 0.0. Callers cannot tell a missing rate from a
     * real zero.
     */
    private double goodrate;
    private String storeid;
    /**
     * Kept as a String like businessif, so callers must interpret its values themselves.
     */
    private String authorized;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getBusinessif() {
        return businessif;
    }

    public void setBusinessif(String businessif) {
        this.businessif = businessif;
    }

    public String getStorename() {
        return storename;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public double getGoodrate() {
        return goodrate;
    }

    public void setGoodrate(double goodrate) {
        this.goodrate = goodrate;
    }

    public String getStoreid() {
        return storeid;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public String getAuthorized() {
        return authorized;
    }

    public void setAuthorized(String authorized) {
        this.authorized = authorized;
    }

}
