/*
 * Plain mutable holder for one SKU's promotion values: six Strings with a getter and setter each
 * and no checks.
 */
package com.alrevex.bean.promotion;

/**
 * 自定义促销规格项
 */

public class SpecificationItemBean {

    /**
     * Same six fields, names and types as CreatePromotionParams.SkusAdvn, but this class is not
     * Parcelable, and nothing here converts between the two; every field starts null.
     */
    private String cashcoupon;
    private String discountPrice;
    private String goodsid;
    private String minPrice;
    private String skuid;
    private String stock;

    public String getCashcoupon() {
        return cashcoupon;
    }

    public void setCashcoupon(String cashcoupon) {
        this.cashcoupon = cashcoupon;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getSkuid() {
        return skuid;
    }

    public void setSkuid(String skuid) {
        this.skuid = skuid;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }
}
