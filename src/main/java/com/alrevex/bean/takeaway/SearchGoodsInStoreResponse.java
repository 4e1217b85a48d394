/*
 * Models an in-store goods search payload. The body is a flat list of goods items, each with an
 * optional time-limited sale bean and a list of spec beans. Like the by-class response, it only
 * stores what was set or parsed. Its nested types are static, though, so they can be built without
 * a response instance. Several fields differ in type or spelling from the by-class model, so
 * values cannot be copied across without conversion.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class SearchGoodsInStoreResponse extends BaseMetaResponse {


    /**
     * Null until set or parsed, or when the payload lacks a body key, so check it before
     * iterating.
     */
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public void setBody(List<BodyBean> body) {
        this.body = body;
    }

    /**
     * One matching goods item. Unlike Goods in the by-class response, it has no store id,
     * free-goods fields, timeLimitSaledNum or locatedClasses.
     */
    public static class BodyBean {

        private int dislikeAmount;
        private String goodsDesc;
        private String goodsName;
        /**
         * Null when the item has no time-limited sale, so null-check it before reading its fields.
         */
        private GoodsTimeLimitSaleInfoBean goodsTimeLimitSaleInfo;
        private int goodsType;
        /**
         * A String here but an int in the by-class Goods, so ids from the two responses match only
         * after conversion; for example, "12" only equals 12 once one side is converted.
         */
        private String goodsid;
        private int goodstagid;
        private int isDelete;
        private int likeAmount;
        private String mainPic;
        private int monthSlaesAmount;
        private int totalSalesAmount;
        /**
         * Specs in payload order; null when the key is absent.
         */
        private List<SpeciListBean> speciList;
        /**
         * Public with no accessors, so it is read and written directly.
         */
        public String goodsTagName;

        public int getDislikeAmount() {
            return dislikeAmount;
        }

        public void setDislikeAmount(int dislikeAmount) {
            this.dislikeAmount = dislikeAmount;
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

        public GoodsTimeLimitSaleInfoBean getGoodsTimeLimitSaleInfo() {
            return goodsTimeLimitSaleInfo;
        }

        public void setGoodsTimeLimitSaleInfo(GoodsTimeLimitSaleInfoBean goodsTimeLimitSaleInfo) {
            this.goodsTimeLimitSaleInfo = goodsTimeLimitSaleInfo;
        }

        public int getGoodsType() {
            return goodsType;
        }

        public void setGoodsType(int goodsType) {
            this.goodsType = goodsType;
        }

        public String getGoodsid() {
            return goodsid;
        }

        public void setGoodsid(String goodsid) {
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

        public int getTotalSalesAmount() {
            return totalSalesAmount;
        }

        public void setTotalSalesAmount(int totalSalesAmount) {
            this.totalSalesAmount = totalSalesAmount;
        }

        public List<SpeciListBean> getSpeciList() {
            return speciList;
        }

        public void setSpeciList(List<SpeciListBean> speciList) {
            this.speciList = speciList;
        }

    }
    /**
     * Sale settings for a search result item, with the same fields as SaleInfo apart from the
     * spelling of timecycle.
     */
    public static class GoodsTimeLimitSaleInfoBean {

        private int discount;
        private int hypoBuyExclude;
        private int limitNum;
        private String promotionId;
        private int promotionTag;
        /**
         * The lower-case c means field-name binding reads the key timecycle, not timeCycle; the
         * accessors follow it as getTimecycle and setTimecycle.
         */
        private int timecycle;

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

        public int getTimecycle() {
            return timecycle;
        }

        public void setTimecycle(int timecycle) {
            this.timecycle = timecycle;
        }
    }
    /**
     * A spec of a search result. Unlike Spec in the by-class response, coupons, goodsspeciid,
     * inventory, isDefaultSpeci, isStopSale and mealBoxFare are Strings here, so callers must
     * parse them before arithmetic or numeric comparison.
     */
    public static class SpeciListBean {
        /**
         * offlinePrice, discountPrice and unitPrice stay doubles, so only some of the price-like
         * fields need parsing.
         */
        private double offlinePrice;
        private String coupons;
        private double discountPrice;
        private String goodsid;
        private String goodsspeciid;
        /**
         * Integer.parseInt on this value throws NumberFormatException for null or for text such as
         * "3.0", so guard the call.
         */
        private String inventory;
        private String isDefaultSpeci;
        /**
         * Field-based binding reads the key isDiscountPriceUsable. The accessors
         * isIsDiscountPriceUsable and setIsDiscountPriceUsable keep the prefix, unlike Spec's
         * setDiscountPriceUsable.
         */
        private boolean isDiscountPriceUsable;
        private String isStopSale;
        /**
         * Money kept as text: Double.parseDouble("2.5") gives 2.5, while a null value makes it
         * throw NullPointerException.
         */
        private String mealBoxFare;
        private String speciName;
        private double unitPrice;

        public double getOfflinePrice() {
            return offlinePrice;
        }

        public void setOfflinePrice(double offlinePrice) {
            this.offlinePrice = offlinePrice;
        }

        public String getCoupons() {
            return coupons;
        }

        public void setCoupons(String coupons) {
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

        public String getGoodsspeciid() {
            return goodsspeciid;
        }

        public void setGoodsspeciid(String goodsspeciid) {
            this.goodsspeciid = goodsspeciid;
        }

        public String getInventory() {
            return inventory;
        }

        public void setInventory(String inventory) {
            this.inventory = inventory;
        }

        public String getIsDefaultSpeci() {
            return isDefaultSpeci;
        }

        public void setIsDefaultSpeci(String isDefaultSpeci) {
            this.isDefaultSpeci = isDefaultSpeci;
        }

        public boolean isIsDiscountPriceUsable() {
            return isDiscountPriceUsable;
        }

        public void setIsDiscountPriceUsable(boolean isDiscountPriceUsable) {
            this.isDiscountPriceUsable = isDiscountPriceUsable;
        }

        public String getIsStopSale() {
            return isStopSale;
        }

        public void setIsStopSale(String isStopSale) {
            this.isStopSale = isStopSale;
        }

        public String getMealBoxFare() {
            return mealBoxFare;
        }

        public void setMealBoxFare(String mealBoxFare) {
            this.mealBoxFare = mealBoxFare;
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
