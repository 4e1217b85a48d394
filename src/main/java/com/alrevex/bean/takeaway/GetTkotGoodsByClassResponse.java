/*
 * Models a goods-by-class payload as plain mutable beans. The body is a list of class entries,
 * each entry holds its goods, and each goods item holds an optional time-limited sale record and a
 * list of specs. Values enter and leave only through the getters and setters or field-level
 * binding. No method computes or checks anything, so every value is exactly what was last set or
 * parsed. All four nested types are non-static inner classes, so code that creates one with new
 * needs an existing response instance, as in response.new Goods().
 */
package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class GetTkotGoodsByClassResponse extends BaseMetaResponse {

    /**
     * Null until set or parsed, and stays null when the payload has no body key, so check it
     * before iterating.
     */
    private List<TkotStoreGoodsBean> body;

    public List<TkotStoreGoodsBean> getBody() {
        return body;
    }

    public void setBody(List<TkotStoreGoodsBean> body) {
        this.body = body;
    }
    /**
     * One class entry: its int id, name, ordering value, two int flags and the goods placed in it.
     */
    public class TkotStoreGoodsBean {
        private String className;
        private int classid;
        /**
         * Goods of this class in the order the payload listed them; null when the key is absent.
         */
        private List<Goods> goodsList;
        /**
         * Flags are ints rather than booleans, so callers compare them to numbers; an absent key
         * leaves 0, which looks the same as an explicit 0.
         */
        private int isDefaultClass;
        private int isDynamicClass;
        /**
         * Nothing in this class sorts by this value, so any ordering must be applied by the
         * caller.
         */
        private int sort;

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public int getClassid() {
            return classid;
        }

        public void setClassid(int classid) {
            this.classid = classid;
        }

        public List<Goods> getGoodsList() {
            return goodsList;
        }

        public void setGoodsList(List<Goods> goodsList) {
            this.goodsList = goodsList;
        }

        public int getIsDefaultClass() {
            return isDefaultClass;
        }

        public void setIsDefaultClass(int isDefaultClass) {
            this.isDefaultClass = isDefaultClass;
        }

        public int getIsDynamicClass() {
            return isDynamicClass;
        }

        public void setIsDynamicClass(int isDynamicClass) {
            this.isDynamicClass = isDynamicClass;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }

    /**
     * One goods item: names, text, counters and int flags as flat fields, plus nested sale info
     * and specs. The item itself has no price field.
     */
    public class Goods {

        private int dislikeAmount;
        private String freeGoodsDesc;
        private String goodsDesc;
        private String goodsName;
        /**
         * Null when the payload carries no time-limited sale for this item, so null-check it
         * before reading its fields.
         */
        private SaleInfo goodsTimeLimitSaleInfo;
        private int goodsType;
        /**
         * This is an int, while Spec.goodsid is a String, so matching a spec to its goods needs a
         * conversion such as String.valueOf(goodsid).
         */
        private int goodsid;
        private int goodstagid;
        private int isDelete;
        private int isFreeGoods;
        private int likeAmount;
        private String mainPic;
        /**
         * The name is used as written. Under field-name binding it is also the payload key, so
         * renaming the field changes which key is read.
         */
        private int monthSlaesAmount;
        private String storeid;
        private int timeLimitSaledNum;
        private int totalSalesAmount;
        /**
         * Prices and stock live on each Spec, so an item's price depends on which spec is chosen.
         */
        private List<Spec> speciList;
        /**
         * Class references are kept as strings, unlike the int classid of TkotStoreGoodsBean, so
         * comparing the two needs a conversion.
         */
        private List<String> locatedClasses;
        /**
         * This field is public with no accessors, unlike the other fields, so it is read and
         * written directly and accessor-based introspection will not list it.
         */
        public String goodsTagName;

        public List<String> getLocatedClasses() {
            return locatedClasses;
        }

        public void setLocatedClasses(List<String> locatedClasses) {
            this.locatedClasses = locatedClasses;
        }

        public int getDislikeAmount() {
            return dislikeAmount;
        }

        public void setDislikeAmount(int dislikeAmount) {
            this.dislikeAmount = dislikeAmount;
        }

        public String getFreeGoodsDesc() {
            return freeGoodsDesc;
        }

        public void setFreeGoodsDesc(String freeGoodsDesc) {
            this.freeGoodsDesc = freeGoodsDesc;
        }

        public String getGoodsDesc() {
            return goodsDesc;
        }

        public void setGoodsDesc(String goodsDesc) {
            this.goodsDesc = goodsDesc;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public SaleInfo getGoodsTimeLimitSaleInfo() {
            return goodsTimeLimitSaleInfo;
        }

        public void setGoodsTimeLimitSaleInfo(SaleInfo goodsTimeLimitSaleInfo) {
            this.goodsTimeLimitSaleInfo = goodsTimeLimitSaleInfo;
        }

        public int getGoodsType() {
            return goodsType;
        }

        public void setGoodsType(int goodsType) {
            this.goodsType = goodsType;
        }

        public int getGoodsid() {
            return goodsid;
        }

        public void setGoodsid(int goodsid) {
            this.goodsid = goodsid;
        }

        public int getGoodstagid() {
            return goodstagid;
        }

        public void setGoodstagid(int goodstagid) {
            this.goodstagid = goodstagid;
        }

        public int getIsDelete() {
            return isDelete;
        }

        public void setIsDelete(int isDelete) {
            this.isDelete = isDelete;
        }

        public int getIsFreeGoods() {
            return isFreeGoods;
        }

        public void setIsFreeGoods(int isFreeGoods) {
            this.isFreeGoods = isFreeGoods;
        }

        public int getLikeAmount() {
            return likeAmount;
        }

        public void setLikeAmount(int likeAmount) {
            this.likeAmount = likeAmount;
        }

        public String getMainPic() {
            return mainPic;
        }

        public void setMainPic(String mainPic) {
            this.mainPic = mainPic;
        }

        public int getMonthSlaesAmount() {
            return monthSlaesAmount;
        }

        public void setMonthSlaesAmount(int monthSlaesAmount) {
            this.monthSlaesAmount = monthSlaesAmount;
        }

        public List<Spec> getSpeciList() {
            return speciList;
        }

        public void setSpeciList(List<Spec> speciList) {
            this.speciList = speciList;
        }

        public String getStoreid() {
            return storeid;
        }

        public void setStoreid(String storeid) {
            this.storeid = storeid;
        }

        public int getTimeLimitSaledNum() {
            return timeLimitSaledNum;
        }

        public void setTimeLimitSaledNum(int timeLimitSaledNum) {
            this.timeLimitSaledNum = timeLimitSaledNum;
        }

        public int getTotalSalesAmount() {
            return totalSalesAmount;
        }

        public void setTotalSalesAmount(int totalSalesAmount) {
            this.totalSalesAmount = totalSalesAmount;
        }
    }

    /**
     * Time-limited sale settings for one goods item; every field is a plain value with no rules
     * applied on set.
     */
    public class SaleInfo {

        private int discount;
        private int hypoBuyExclude;
        private int limitNum;
        private String promotionId;
        private int promotionTag;
        /**
         * Spelled timeCycle here but timecycle in the search response's sale bean, so under
         * field-name binding the two models read different keys.
         */
        private int timeCycle;

        public int getDiscount() {
            return discount;
        }

        public void setDiscount(int discount) {
            this.discount = discount;
        }

        public int getHypoBuyExclude() {
            return hypoBuyExclude;
        }

        public void setHypoBuyExclude(int hypoBuyExclude) {
            this.hypoBuyExclude = hypoBuyExclude;
        }

        public int getLimitNum() {
            return limitNum;
        }

        public void setLimitNum(int limitNum) {
            this.limitNum = limitNum;
        }

        public String getPromotionId() {
            return promotionId;
        }

        public void setPromotionId(String promotionId) {
            this.promotionId = promotionId;
        }

        public int getPromotionTag() {
            return promotionTag;
        }

        public void setPromotionTag(int promotionTag) {
            this.promotionTag = promotionTag;
        }

        public int getTimeCycle() {
            return timeCycle;
        }

        public void setTimeCycle(int timeCycle) {
            this.timeCycle = timeCycle;
        }
    }

    /**
     * One spec of a goods item with its prices, stock and flags. Money values are doubles, so sums
     * can carry binary rounding error; for example, 0.1 + 0.2 gives 0.30000000000000004.
     */
    public class Spec {

        private double coupons;
        private double discountPrice;
        private String goodsid;
        private int goodsspeciid;
        /**
         * An int stock count here, while SearchGoodsInStoreResponse keeps the same value as a
         * String.
         */
        private int inventory;
        private int isDefaultSpeci;
        /**
         * The field keeps the is prefix, so field-based binding reads the key
         * isDiscountPriceUsable. The accessors here form the JavaBeans property
         * discountPriceUsable.
         */
        private boolean isDiscountPriceUsable;
        private int isStopSale;
        private double mealBoxFare;
        private double offlinePrice;
        private String speciName;
        private double unitPrice;

        public double getCoupons() {
            return coupons;
        }

        public void setCoupons(double coupons) {
            this.coupons = coupons;
        }

        public double getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(double discountPrice) {
            this.discountPrice = discountPrice;
        }

        public String getGoodsid() {
            return goodsid;
        }

        public void setGoodsid(String goodsid) {
            this.goodsid = goodsid;
        }

        public int getGoodsspeciid() {
            return goodsspeciid;
        }

        public void setGoodsspeciid(int goodsspeciid) {
            this.goodsspeciid = goodsspeciid;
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

        public boolean isDiscountPriceUsable() {
            return isDiscountPriceUsable;
        }

        /**
         * The parameter name differs from the field name, so the assignment needs no this. prefix.
         */
        public void setDiscountPriceUsable(boolean discountPriceUsable) {
            isDiscountPriceUsable = discountPriceUsable;
        }

        public int getIsStopSale() {
            return isStopSale;
        }

        public void setIsStopSale(int isStopSale) {
            this.isStopSale = isStopSale;
        }

        public double getMealBoxFare() {
            return mealBoxFare;
        }

        public void setMealBoxFare(double mealBoxFare) {
            this.mealBoxFare = mealBoxFare;
        }

        public double getOfflinePrice() {
            return offlinePrice;
        }

        public void setOfflinePrice(double offlinePrice) {
            this.offlinePrice = offlinePrice;
        }

        public String getSpeciName() {
            return speciName;
        }

        public void setSpeciName(String speciName) {
            this.speciName = speciName;
        }

        public double getUnitPrice() {
            return unitPrice;
        }

        public void setUnitPrice(double unitPrice) {
            this.unitPrice = unitPrice;
        }
    }
}
