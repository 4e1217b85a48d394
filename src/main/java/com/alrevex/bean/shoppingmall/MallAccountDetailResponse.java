/*
 * Holds the account detail reply for mall management: a body of fee, amount, settlement and
 * accounting values for a store. The sample lists the fee and amount keys, and the other fields
 * cover settlement periods and accounting entries. Callers read getBody() and then the getters.
 * They parse the String amounts before doing arithmetic with the double fees.
 */
package com.alrevex.bean.shoppingmall;

import com.alrevex.response.BaseMetaResponse;

/**
 * 商家管理，
 * 商圈账户明细
 */

public class MallAccountDetailResponse extends BaseMetaResponse {


    /**
     * body : {"boxFee":0,"deliveryFee":0,"goodsAmount":"0","mallPointsAmount":"0","otherTotalAmount":0,"revenueFee":0,"totalAmount":"0"}
     * meta : {"msg":"成功","success":true}
     */

    private BodyBean body;

    /**
     * Returns null until setBody runs, so check it before reading fields.
     */
    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    /**
     * Mixes numeric and text types. boxFee, deliveryFee, otherTotalAmount and revenueFee are
     * doubles. goodsAmount, goodsSettleAmount, mallPointsAmount, totalAmount, settleAmount and
     * settlePoints are Strings.
     */
    public static class BodyBean {
        /**
         * boxFee : 0.0
         * deliveryFee : 0.0
         * goodsAmount : 0
         * mallPointsAmount : 0
         * otherTotalAmount : 0.0
         * revenueFee : 0.0
         * totalAmount : 0
         */

        private double boxFee;
        /**
         * The double fields default to 0.0, matching the zero values the sample shows.
         */
        private double deliveryFee;
        /**
         * Held as text: the sample shows "0" here where the double fields show 0.0. Summing it
         * with a fee needs a parse such as Double.parseDouble first.
         */
        private String goodsAmount;
        private String goodsSettleAmount;
        private String mallPointsAmount;
        private double otherTotalAmount;
        private double revenueFee;
        private String totalAmount;

        /**
         * The settlement fields are not among the sample keys. They stay null, or 0 for the ints,
         * until set.
         */
        private String settleAmount;
        private String settleDate;
        private String settleDateEnd;
        private String settleDateStart;
        /**
         * settleFlag, settleType and storeType are ints, while settlePoints and the settle dates
         * remain Strings.
         */
        private int settleFlag;
        private String settlePoints;
        private int settleType;
        private int storeType;
        private String storeid;
        private String storename;

        /**
         * value is a String, so a signed amount keeps its text form until parsed.
         */
        private String value;

        /**
         * All four accounting fields are Strings, including accountingDate, so ordering by date
         * needs parsing first.
         */
        private String accountingDate;
        private String accountingId;
        private String accountingNo;
        private String accountingType;

        /**
         * tradeNum is an int count that stays 0 until setTradeNum runs.
         */
        private int tradeNum;


        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getAccountingDate() {
            return accountingDate;
        }

        public void setAccountingDate(String accountingDate) {
            this.accountingDate = accountingDate;
        }

        public String getAccountingId() {
            return accountingId;
        }

        public void setAccountingId(String accountingId) {
            this.accountingId = accountingId;
        }

        public String getAccountingNo() {
            return accountingNo;
        }

        public void setAccountingNo(String accountingNo) {
            this.accountingNo = accountingNo;
        }

        public String getAccountingType() {
            return accountingType;
        }

        public void setAccountingType(String accountingType) {
            this.accountingType = accountingType;
        }

        public double getBoxFee() {
            return boxFee;
        }

        public void setBoxFee(double boxFee) {
            this.boxFee = boxFee;
        }

        public double getDeliveryFee() {
            return deliveryFee;
        }

        public void setDeliveryFee(double deliveryFee) {
            this.deliveryFee = deliveryFee;
        }

        public String getGoodsAmount() {
            return goodsAmount;
        }

        public void setGoodsAmount(String goodsAmount) {
            this.goodsAmount = goodsAmount;
        }

        public String getGoodsSettleAmount() {
            return goodsSettleAmount;
        }

        public void setGoodsSettleAmount(String goodsSettleAmount) {
            this.goodsSettleAmount = goodsSettleAmount;
        }

        public String getMallPointsAmount() {
            return mallPointsAmount;
        }

        public void setMallPointsAmount(String mallPointsAmount) {
            this.mallPointsAmount = mallPointsAmount;
        }

        public double getOtherTotalAmount() {
            return otherTotalAmount;
        }

        public void setOtherTotalAmount(double otherTotalAmount) {
            this.otherTotalAmount = otherTotalAmount;
        }

        public double getRevenueFee() {
            return revenueFee;
        }

        public void setRevenueFee(double revenueFee) {
            this.revenueFee = revenueFee;
        }

        public String getSettleDate() {
            return settleDate;
        }

        public void setSettleDate(String settleDate) {
            this.settleDate = settleDate;
        }

        public String getSettleDateEnd() {
            return settleDateEnd;
        }

        /**
         * The settleAmount accessors sit between the settleDateEnd getter and setter. Their
         * placement has no effect on behavior.
         */
        public String getSettleAmount() {
            return settleAmount;
        }

        public void setSettleAmount(String settleAmount) {
            this.settleAmount = settleAmount;
        }

        public void setSettleDateEnd(String settleDateEnd) {
            this.settleDateEnd = settleDateEnd;
        }

        public String getSettleDateStart() {
            return settleDateStart;
        }

        public void setSettleDateStart(String settleDateStart) {
            this.settleDateStart = settleDateStart;
        }

        public int getSettleFlag() {
            return settleFlag;
        }

        public void setSettleFlag(int settleFlag) {
            this.settleFlag = settleFlag;
        }

        public String getSettlePoints() {
            return settlePoints;
        }

        public void setSettlePoints(String settlePoints) {
            this.settlePoints = settlePoints;
        }

        public int getSettleType() {
            return settleType;
        }

        public void setSettleType(int settleType) {
            this.settleType = settleType;
        }

        public int getStoreType() {
            return storeType;
        }

        public void setStoreType(int storeType) {
            this.storeType = storeType;
        }

        public String getStoreid() {
            return storeid;
        }

        public void setStoreid(String storeid) {
            this.storeid = storeid;
        }

        public String getStorename() {
            return storename;
        }

        public void setStorename(String storename) {
            this.storename = storename;
        }

        /**
         * Returns the total as text, for example "0" as in the sample, not as a number.
         */
        public String getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public int getTradeNum() {
            return tradeNum;
        }

        public void setTradeNum(int tradeNum) {
            this.tradeNum = tradeNum;
        }
    }
}
