/*
 * Mutable model of one takeaway goods line: prices and fares, category and specification ids and
 * names, a count, a purchase limit, stock, order inventory and status flags. Instances order by
 * limitNum ascending through compareTo.
 */
package com.normelin.models.beans.takeaways;

import java.util.List;

public class TakeAwayFood implements Comparable<TakeAwayFood> {

    private double commonPrice;
    /**
     * 限购数量
     * -1 表示全部没有库存限制
     */
    private int limitNum = -1;
    /**
     * 商品库存
     */
    private int stock = -1;
    /**
     * 订单库存
     */
    private int inventory = 0;

    private String gid;

    private int categoryId;
    private String categoryName;
    private String goodsName;
    private String specificationsId;
    private String specificationsName;
    /**
     * The prices and fares are doubles, so sums carry binary rounding: for example 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double meal_box_fare;
    private double price;
    private String swayid;
    private double fare;
    private String shipping;
    /**
     * Starts at 0 and is never checked against limitNum, stock or inventory in this class.
     */
    private int count;
    /**
     * The setter stores the given list reference and the getter returns it, so changes made
     * through either side are shared.
     */
    private List<String> locatedClasses;

    public List<String> getLocatedClasses() {
        return locatedClasses;
    }

    public void setLocatedClasses(List<String> locatedClasses) {
        this.locatedClasses = locatedClasses;
    }

    /**
     * The three flags are public and default to false; only inPromotionSale also has accessors,
     * and the other two are read and written directly.
     */
    public boolean invalid = false;
    //是否售磬
    public boolean sellOut = false;
    //是否是存在促销商品
    public boolean inPromotionSale = false;

    public boolean isInPromotionSale() {
        return inPromotionSale;
    }

    public void setInPromotionSale(boolean inPromotionSale) {
        this.inPromotionSale = inPromotionSale;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getGid() {
        return gid;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getSpecificationsId() {
        return specificationsId;
    }

    public String getSpecificationsName() {
        return specificationsName;
    }

    public double getMeal_box_fare() {
        return meal_box_fare;
    }

    public double getPrice() {
        return price;
    }

    public String getSwayid() {
        return swayid;
    }

    public double getFare() {
        return fare;
    }

    public String getShipping() {
        return shipping;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setSpecificationsId(String specificationsId) {
        this.specificationsId = specificationsId;
    }

    public void setSpecificationsName(String specificationsName) {
        this.specificationsName = specificationsName;
    }

    public void setMeal_box_fare(double meal_box_fare) {
        this.meal_box_fare = meal_box_fare;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSwayid(String swayid) {
        this.swayid = swayid;
    }

    public void setFare(double fare) {
        this.fare = fare;
    }

    public void setShipping(String shipping) {
        this.shipping = shipping;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public double getCommonPrice() {
        return commonPrice;
    }

    public void setCommonPrice(double commonPrice) {
        this.commonPrice = commonPrice;
    }

    /**
     * Subtracts the limit numbers, so a negative result puts this food first: limits 2 and 5 give
     * -3. The -1 default sorts before any non-negative limit.
     */
    @Override
    public int compareTo(TakeAwayFood takeAwayFood) {
        return this.getLimitNum() - takeAwayFood.getLimitNum();
    }
}
