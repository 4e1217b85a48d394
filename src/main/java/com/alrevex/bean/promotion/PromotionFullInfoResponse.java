/*
 * Response type that adds to BaseMetaResponse one BodyBean describing a single promotion together
 * with its list of RulesBean entries. BodyBean holds the promotion's settings, start and end times
 * as longs, and its goods ids as Integers. RulesBean holds each rule's ids, gift details and money
 * values as Strings, with only createdtime numeric. RulesBean is nested directly in this class,
 * not inside BodyBean, so it is named PromotionFullInfoResponse.RulesBean. Every field changes
 * only through a plain setter, with no validation.
 */
package com.alrevex.bean.promotion;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 获取满减满赠促销详情
 */
public class PromotionFullInfoResponse extends BaseMetaResponse {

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
         * An int here, while CreatePromotionParams stores isAllGoods as a String, so values need a
         * conversion when moving between them.
         */
        private int isAllGoods;
        /**
         * Goods ids are Integers here, whereas PromotionSaleResponse.BodyBean.goods holds Strings
         * and CreatePromotionParams takes a single goodsids String.
         */
        private List<Integer> goods;
        private String promotionImg;
        private String promotionName;
        private String status;
        private String timelimitExclude;
        private String pushMessageObj;
        /**
         * Times are long values, 0 if never set, unlike the String times in CreatePromotionParams.
         */
        private long promotionEndTime;
        private long promotionStartTime;
        private String promotionType;
        private String storeid;
        /**
         * Each entry is one rule; the setter keeps the given list itself, so later changes to that
         * list show through getRules.
         */
        private List<RulesBean> rules;

        public int getIsAllGoods() {
            return isAllGoods;
        }

        public void setIsAllGoods(int isAllGoods) {
            this.isAllGoods = isAllGoods;
        }

        public String getPromotionImg() {
            return promotionImg;
        }

        public void setPromotionImg(String promotionImg) {
            this.promotionImg = promotionImg;
        }

        public String getPromotionName() {
            return promotionName;
        }

        public void setPromotionName(String promotionName) {
            this.promotionName = promotionName;
        }

        public long getPromotionEndTime() {
            return promotionEndTime;
        }

        public void setPromotionEndTime(long promotionEndTime) {
            this.promotionEndTime = promotionEndTime;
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

        public String getPushMessageObj() {
            return pushMessageObj;
        }

        public void setPushMessageObj(String pushMessageObj) {
            this.pushMessageObj = pushMessageObj;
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

        public List<Integer> getGoods() {
            return goods;
        }

        public void setGoods(List<Integer> goods) {
            this.goods = goods;
        }

        public List<RulesBean> getRules() {
            return rules;
        }

        public void setRules(List<RulesBean> rules) {
            this.rules = rules;
        }
    }

    /**
     * One rule of the promotion; the ids for both rule kinds sit side by side, and nothing here
     * requires that only one of them is filled.
     */
    public static class RulesBean {
        private String fullbuyid;               //满送id
        /**
         * The only numeric field of the rule, 0 if never set; every other value, counts and
         * amounts included, is a String.
         */
        private long createdtime;
        private String giftSkuimg;
        private String giftSkuname;
        private String giftSkunum;
        private String hypothecateMoney;
        private String id;
        private String promotionId;
        private String fullhyid;                //满减id
        private String fullmoney;               //满减优惠

        /**
         * Setters for fullmoney, hypothecateMoney and id come first; their getters are at the end
         * of the class.
         */
        public void setFullmoney(String fullmoney) {
            this.fullmoney = fullmoney;
        }

        public void setHypothecateMoney(String hypothecateMoney) {
            this.hypothecateMoney = hypothecateMoney;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFullbuyid() {
            return fullbuyid;
        }

        public void setFullbuyid(String fullbuyid) {
            this.fullbuyid = fullbuyid;
        }

        public String getGiftSkuimg() {
            return giftSkuimg;
        }

        public void setGiftSkuimg(String giftSkuimg) {
            this.giftSkuimg = giftSkuimg;
        }

        public String getGiftSkuname() {
            return giftSkuname;
        }

        public void setGiftSkuname(String giftSkuname) {
            this.giftSkuname = giftSkuname;
        }

        public String getGiftSkunum() {
            return giftSkunum;
        }

        public void setGiftSkunum(String giftSkunum) {
            this.giftSkunum = giftSkunum;
        }

        public long getCreatedtime() {
            return createdtime;
        }

        public void setCreatedtime(long createdtime) {
            this.createdtime = createdtime;
        }

        public String getFullhyid() {
            return fullhyid;
        }

        public void setFullhyid(String fullhyid) {
            this.fullhyid = fullhyid;
        }

        public String getPromotionId() {
            return promotionId;
        }

        public void setPromotionId(String promotionId) {
            this.promotionId = promotionId;
        }

        public String getFullmoney() {
            return fullmoney;
        }

        public String getHypothecateMoney() {
            return hypothecateMoney;
        }

        public String getId() {
            return id;
        }
    }
}
