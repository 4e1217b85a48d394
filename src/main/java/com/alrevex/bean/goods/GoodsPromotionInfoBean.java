/*
 * Describes one promotion on a goods item, read through Gson, whose @SerializedName keys map JSON
 * names onto fields. Some keys differ from their fields: storeid and storetype land in camel-case
 * fields, and priceRule fills priceRuleList. The class holds times, type and tag codes, status,
 * store, prices and limits, plus per-spec price rules in the inner PromotionSpec.
 * getPromotionTagDesc turns the numeric tag into a display label.
 */
package com.alrevex.bean.goods;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品促销活动信息
 */
public class GoodsPromotionInfoBean implements Serializable {

    /**
     * 活动截止时间
     */
    @SerializedName("promotionEndTime")
    private long promotionEndTime;

    /**
     * 活动编号
     */
    @SerializedName("promotionId")
    private String promotionId;

    /**
     * 活动名称
     */
    @SerializedName("promotionName")
    private String promotionName;

    /**
     * 活动开始时间
     */
    @SerializedName("promotionStartTime")
    private long promotionStartTime;

    /**
     * 活动类型编号
     */
    @SerializedName("promotionType")
    private int promotionType;


    /**
     * 活动标签类型编号
     */
    @SerializedName("promotionTag")
    private int promotionTag;

    /**
     * 限时购文本提示
     */
    @SerializedName("timeLimitTips")
    private String timeLimitTips;

    /**
     * Raw rule text; nothing in this class parses it.
     */
    @SerializedName("rule")
    private String rule;

    /**
     * 活动状态（0、正常 1、删除 2、下架）
     */
    @SerializedName("status")
    private int status;
    /**
     * 根据这个字段来区分该记录是哪个店的促销
     */
    @SerializedName("storeid")
    private long storeId;
    /**
     * 根据这个字段来区分该记录是哪类店 1:批发商  2：厂商
     */
    @SerializedName("storetype")
    private int storeType;


    public int getStoreType() {
        return storeType;
    }

    public void setStoreType(int storeType) {
        this.storeType = storeType;
    }

    /**
     * 活动限时商品的优惠价格
     */
    @SerializedName("discountPrice")
    private double discountPrice;

    /**
     * Paired with discountPrice; PromotionSpec carries the same two prices for each price rule,
     * read from the same JSON keys.
     */
    @SerializedName("price")
    private double price;

    /**
     * 活动限时限购数量
     */
    @SerializedName("limitnum")
    private int limitnum;

    /**
     * Bound to the JSON key residueNum. No code here ties it to limitnum, and both default to 0
     * when the key is absent.
     */
    @SerializedName("residueNum")
    private int residueNum;

    /**
     * 规格价格规则
     */
    @SerializedName("priceRule")
    private ArrayList<PromotionSpec> priceRuleList = new ArrayList<PromotionSpec>();

    public long getPromotionEndTime() {
        return promotionEndTime;
    }

    public void setPromotionEndTime(long promotionEndTime) {
        this.promotionEndTime = promotionEndTime;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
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

    public String getTimeLimitTips() {
        return timeLimitTips;
    }

    public void setTimeLimitTips(String timeLimitTips) {
        this.timeLimitTips = timeLimitTips;
    }

    public int getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(int promotionType) {
        this.promotionType = promotionType;
    }

    public int getPromotionTag() {
        return promotionTag;
    }
    /**
     * Starts from 限时抢购 and overrides it only for tags 2 to 10, each with its own label; any other
     * value, such as 1, 0 when unset, or 11, keeps the default. Example: tag 6 gives 周三特惠.
     */
    public String getPromotionTagDesc(){
        String tagName = "限时抢购";
        switch (promotionTag){
            case 2:
                tagName = "秒杀价";
                break;
            case 3:
                tagName = "特价商品";
                break;
            case 4:
                tagName = "周一特惠";
                break;
            case 5:
                tagName = "周二特惠";
                break;
            case 6:
                tagName = "周三特惠";
                break;
            case 7:
                tagName = "周四特惠";
                break;
            case 8:
                tagName = "周五特惠";
                break;
            case 9:
                tagName = "周六特惠";
                break;
            case 10:
                tagName = "周日特惠";
                break;
        }
        return tagName;
    }

    public void setPromotionTag(int promotionTag) {
        this.promotionTag = promotionTag;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getStoreId() {
        return storeId;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }


    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getLimitnum() {
        return limitnum;
    }

    public void setLimitnum(int limitnum) {
        this.limitnum = limitnum;
    }

    /**
     * Returns the live list, not a copy. It starts as an empty list and stays that way when the
     * priceRule key is absent, but setPriceRuleList can replace it with null.
     */
    public ArrayList<PromotionSpec> getPriceRuleList() {
        return priceRuleList;
    }

    public void setPriceRuleList(ArrayList<PromotionSpec> priceRuleList) {
        this.priceRuleList = priceRuleList;
    }

    public int getResidueNum() {
        return residueNum;
    }

    public void setResidueNum(int residueNum) {
        this.residueNum = residueNum;
    }

    /**
     * Non-static inner class: an instance made with new needs an enclosing GoodsPromotionInfoBean.
     * Java serialization writes that enclosing bean along with it, which works because the outer
     * class is Serializable too.
     */
    public class PromotionSpec implements Serializable {
        /**
         * 活动限时商品的优惠价格
         */
        @SerializedName("discountPrice")
        private double discountPrice;

        /**
         * 价格规则编号
         */
        @SerializedName("ruleId")
        private String ruleId;

        private int stock;

        @SerializedName("price")
        private double price;

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        public String getRuleId() {
            return ruleId;
        }

        public void setRuleId(String ruleId) {
            this.ruleId = ruleId;
        }

        public double getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(double discountPrice) {
            this.discountPrice = discountPrice;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }
    }
}
