/*
 * Response type that adds to BaseMetaResponse one BodyBean describing a promotion, its single Rule
 * and its per-SKU SkusAdvn entries. BodyBean holds the promotion-wide settings, lists of goods and
 * singleUserDefs as Strings, the Rule and the SkusAdvn list. Rule keeps its discount and cash-back
 * settings in CreatePromotionParams.Discount and CreatePromotionParams.Cashcoupon, so those
 * objects can be passed to the matching CreatePromotionParams setters as they are. SkusAdvn here
 * is a separate class from CreatePromotionParams.SkusAdvn: it has the same six fields plus more
 * and is not Parcelable, so moving items between them means copying field by field.
 */
package com.alrevex.bean.promotion;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class PromotionSaleResponse extends BaseMetaResponse {

    /**
     * Starts null; check it before reading the promotion.
     */
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }


    public static class BodyBean {

        /**
         * An int here but a String in CreatePromotionParams; primitive fields in this class read 0
         * or false when never set.
         */
        private int isAllGoods;
        /**
         * End and start times are longs, 0 if never set, while CreatePromotionParams holds them as
         * Strings.
         */
        private long promotionEndTime;
        private String promotionName;
        private long promotionStartTime;
        private String promotionType;
        /**
         * A single Rule object, unlike PromotionFullInfoResponse, which returns a list of rules.
         */
        private Rule rule;
        private String status;
        private String storeid;
        private String timelimitExclude;
        private String userTag;
        private String pushMessageObj;
        /**
         * Goods ids are Strings here but Integers in PromotionFullInfoResponse, so code shared
         * between the two needs a conversion.
         */
        private List<String> goods;
        /**
         * A list, while CreatePromotionParams takes a single singleUserDef String.
         */
        private List<String> singleUserDefs;
        /**
         * Items of this file's SkusAdvn class, not CreatePromotionParams.SkusAdvn, so they cannot
         * go straight into CreatePromotionParams.setSkusAdvn.
         */
        private List<SkusAdvn> skusAdvn;

        public int getIsAllGoods() {
            return isAllGoods;
        }

        public void setIsAllGoods(int isAllGoods) {
            this.isAllGoods = isAllGoods;
        }

        public long getPromotionEndTime() {
            return promotionEndTime;
        }

        public void setPromotionEndTime(long promotionEndTime) {
            this.promotionEndTime = promotionEndTime;
        }

        public String getPromotionName() {
            return promotionName;
        }

        public void setPromotionName(String promotionName) {
            this.promotionName = promotionName;
        }

        public long getPromotionStartTime() {
            return promotionStartTime;
        }

        public void setPromotionStartTime(long promotionStartTime) {
            this.promotionStartTime = promotionStartTime;
        }

        public String getPromotionType() {
            return promotionType;
        }

        public void setPromotionType(String promotionType) {
            this.promotionType = promotionType;
        }

        public Rule getRule() {
            return rule;
        }

        public void setRule(Rule rule) {
            this.rule = rule;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStoreid() {
            return storeid;
        }

        public void setStoreid(String storeid) {
            this.storeid = storeid;
        }

        public String getTimelimitExclude() {
            return timelimitExclude;
        }

        public void setTimelimitExclude(String timelimitExclude) {
            this.timelimitExclude = timelimitExclude;
        }

        public String getUserTag() {
            return userTag;
        }

        public void setUserTag(String userTag) {
            this.userTag = userTag;
        }

        public String getPushMessageObj() {
            return pushMessageObj;
        }

        public void setPushMessageObj(String pushMessageObj) {
            this.pushMessageObj = pushMessageObj;
        }

        public List<String> getGoods() {
            return goods;
        }

        public void setGoods(List<String> goods) {
            this.goods = goods;
        }

        public List<String> getSingleUserDefs() {
            return singleUserDefs;
        }

        public void setSingleUserDefs(List<String> singleUserDefs) {
            this.singleUserDefs = singleUserDefs;
        }

        public List<SkusAdvn> getSkusAdvn() {
            return skusAdvn;
        }

        public void setSkusAdvn(List<SkusAdvn> skusAdvn) {
            this.skusAdvn = skusAdvn;
        }
    }

    /**
     * Rule-level settings; several fields share a name with a CreatePromotionParams field but
     * differ in type or spelling.
     */
    public static class Rule {

        /**
         * Named apieceLimit and typed int, whereas CreatePromotionParams calls it apiecelimit and
         * keeps a String.
         */
        private int apieceLimit;
        /**
         * Same Cashcoupon and Discount types as CreatePromotionParams; passing them on to its
         * setters shares the objects rather than copying them, so a later change to one shows in
         * both.
         */
        private CreatePromotionParams.Cashcoupon cashcoupon;
        private long createdtime;
        private CreatePromotionParams.Discount discount;
        /**
         * SkusAdvn has its own hasAdvn flag; the two are independent fields, and nothing here
         * keeps them consistent.
         */
        private boolean hasAdvn;
        /**
         * An int, 0 if never set, with no counterpart in CreatePromotionParams.
         */
        private int hypoBuyExclude;
        private String id;
        private String promotionId;
        /**
         * promotionTag, timecycle and wholeStock are Strings here as in CreatePromotionParams, so
         * they carry over without conversion.
         */
        private String promotionTag;
        private String timecycle;
        private String wholeStock;

        public int getApieceLimit() {
            return apieceLimit;
        }

        public void setApieceLimit(int apieceLimit) {
            this.apieceLimit = apieceLimit;
        }

        public CreatePromotionParams.Cashcoupon getCashcoupon() {
            return cashcoupon;
        }

        public void setCashcoupon(CreatePromotionParams.Cashcoupon cashcoupon) {
            this.cashcoupon = cashcoupon;
        }

        public long getCreatedtime() {
            return createdtime;
        }

        public void setCreatedtime(long createdtime) {
            this.createdtime = createdtime;
        }

        public CreatePromotionParams.Discount getDiscount() {
            return discount;
        }

        public void setDiscount(CreatePromotionParams.Discount discount) {
            this.discount = discount;
        }

        public boolean isHasAdvn() {
            return hasAdvn;
        }

        public void setHasAdvn(boolean hasAdvn) {
            this.hasAdvn = hasAdvn;
        }

        public int getHypoBuyExclude() {
            return hypoBuyExclude;
        }

        public void setHypoBuyExclude(int hypoBuyExclude) {
            this.hypoBuyExclude = hypoBuyExclude;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPromotionId() {
            return promotionId;
        }

        public void setPromotionId(String promotionId) {
            this.promotionId = promotionId;
        }

        public String getPromotionTag() {
            return promotionTag;
        }

        public void setPromotionTag(String promotionTag) {
            this.promotionTag = promotionTag;
        }

        public String getTimecycle() {
            return timecycle;
        }

        public void setTimecycle(String timecycle) {
            this.timecycle = timecycle;
        }

        public String getWholeStock() {
            return wholeStock;
        }

        public void setWholeStock(String wholeStock) {
            this.wholeStock = wholeStock;
        }
    }

    /**
     * Per-SKU entry: the six fields of CreatePromotionParams.SkusAdvn with the same names and
     * String types, plus names, image, prices, sale, coupons and ids.
     */
    public static class SkusAdvn {

        private String cashcoupon;
        /**
         * The only numeric field, 0 if never set; prices and stock stay Strings.
         */
        private long createdtime;
        private String discountPrice;
        private String goodsName;
        private String goodsid;
        /**
         * Both booleans are false unless set, so an absent value reads the same as an explicit
         * false.
         */
        private boolean hasAdvn;
        private String id;
        private boolean includePromotion;
        private String minPrice;
        private String price;
        private String promotionId;
        private String promotionPrice;
        private String sale;
        private String skuImg;
        private String skuName;
        private String skuid;
        private String stock;
        private String coupons;

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPromotionPrice() {
            return promotionPrice;
        }

        public void setPromotionPrice(String promotionPrice) {
            this.promotionPrice = promotionPrice;
        }

        public String getSkuImg() {
            return skuImg;
        }

        public void setSkuImg(String skuImg) {
            this.skuImg = skuImg;
        }

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public String getCashcoupon() {
            return cashcoupon;
        }

        public void setCashcoupon(String cashcoupon) {
            this.cashcoupon = cashcoupon;
        }

        public String getCoupons() {
            return coupons;
        }

        public void setCoupons(String coupons) {
            this.coupons = coupons;
        }

        public long getCreatedtime() {
            return createdtime;
        }

        public void setCreatedtime(long createdtime) {
            this.createdtime = createdtime;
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

        public boolean isHasAdvn() {
            return hasAdvn;
        }

        public void setHasAdvn(boolean hasAdvn) {
            this.hasAdvn = hasAdvn;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public boolean isIncludePromotion() {
            return includePromotion;
        }

        public void setIncludePromotion(boolean includePromotion) {
            this.includePromotion = includePromotion;
        }

        public String getMinPrice() {
            return minPrice;
        }

        public void setMinPrice(String minPrice) {
            this.minPrice = minPrice;
        }

        public String getPromotionId() {
            return promotionId;
        }

        public void setPromotionId(String promotionId) {
            this.promotionId = promotionId;
        }

        public String getSale() {
            return sale;
        }

        public void setSale(String sale) {
            this.sale = sale;
        }

        public String getSkuid() {
            return skuid;
        }

        public void setSkuid(String skuid) {
            this.skuid = skuid;
        }

    }
}
