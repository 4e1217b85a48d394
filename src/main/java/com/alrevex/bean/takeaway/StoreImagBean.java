/*
 * Holds two store ids and two image URLs as strings with getter and setter pairs. Their format and
 * presence are never checked.
 */
package com.alrevex.bean.takeaway;

public class StoreImagBean {

    private String spid;// 实体店铺id
    private String storeid;// 微店id
    /**
     * Each field is an independent string, and nothing ties the image to the thumbnail, so either
     * can be null on its own.
     */
    private String storeimg;// 圆形图片url
    private String storetumb;// 略缩图


    public String getSpid() {
        return spid;
    }

    public void setSpid(String spid) {
        this.spid = spid;
    }

    public String getStoreid() {
        return storeid;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public String getStoreimg() {
        return storeimg;
    }

    public void setStoreimg(String storeimg) {
        this.storeimg = storeimg;
    }

    public String getStoretumb() {
        return storetumb;
    }

    public void setStoretumb(String storetumb) {
        this.storetumb = storetumb;
    }
}
