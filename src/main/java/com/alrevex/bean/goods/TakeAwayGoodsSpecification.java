/*
 * Describes one purchasable spec of a takeout goods item: its id and name, coupon amount, stock,
 * default flag, packing fee, unit price and offline price. Gson maps each field from the key in
 * its SerializedName annotation. The class adds only accessors and computes nothing from the
 * values.
 */
package com.alrevex.bean.goods;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TakeAwayGoodsSpecification implements Serializable {

    /**
     * coupons : 0.50
     * goodsspeciid : 88865
     * speciName : 默认
     * inventory : 100
     * isDefaultSpeci : 0
     * mealBoxFare：打包费
     */

    @SerializedName("coupons")
    private String coupons;
    /**
     * Held as a long, while the goods detail's own goodsId is a string.
     */
    @SerializedName("goodsspeciid")
    private long goodsSpeciId;
    @SerializedName("speciName")
    private String speciName;
    /**
     * Stock is an int that defaults to 0 when the key is missing, so a missing key cannot be told
     * apart from an explicit 0.
     */
    @SerializedName("inventory")
    private int inventory;
    /**
     * An int flag; the sample above shows 0, and this class gives no value any meaning.
     */
    @SerializedName("isDefaultSpeci")
    private int isDefaultSpeci;
    /**
     * Prices are doubles here while coupons and mealBoxFare stay strings, so callers handle both
     * parsed and unparsed amounts.
     */
    @SerializedName("offlinePrice")
    private double offlinePrice; //离线价格

    @SerializedName("mealBoxFare")
    private String mealBoxFare;

    //商品单价
    @SerializedName("unitPrice")
    private double unitPrice;

    public String getCoupons() {
        return coupons;
    }

    public void setCoupons(String coupons) {
        this.coupons = coupons;
    }

    public long getGoodsSpeciId() {
        return goodsSpeciId;
    }

    public void setGoodsSpeciId(long goodsSpeciId) {
        this.goodsSpeciId = goodsSpeciId;
    }

    public String getSpeciName() {
        return speciName;
    }

    public void setSpeciName(String speciName) {
        this.speciName = speciName;
    }

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public int getIsDefaultSpeci() {
        return isDefaultSpeci;
    }

    public void setIsDefaultSpeci(int isDefaultSpeci) {
        this.isDefaultSpeci = isDefaultSpeci;
    }

    public String getMealBoxFare() {
        return mealBoxFare;
    }

    public void setMealBoxFare(String mealBoxFare) {
        this.mealBoxFare = mealBoxFare;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public double getOfflinePrice() {
        return offlinePrice;
    }

    public void setOfflinePrice(double offlinePrice) {
        this.offlinePrice = offlinePrice;
    }
}
