/*
 * Gson-mapped response for a store's business figures: the order count and sales amount, each
 * paired with its yesterday value, plus two balance figures, remain and totalremain. Every value
 * arrives and stays as a string. Callers that compare or add these figures must parse them and
 * handle non-numeric text themselves.
 */
package com.alrevex.bean.takeaway;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;

/**
 * 描述：店铺经营数据请求
 */
public class TakeAwayStoreManageOrderDataResponse extends BaseMetaResponse {

    /**
     * Private and reached only through its accessors; it stays null when the response has no body
     * key.
     */
    private BodyBean body;


    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean implements Serializable{
        @SerializedName("order_count")
        private String orderCount;
        @SerializedName("order_count_yesterday")
        private String orderCountYesterday;
        private String remain;
        @SerializedName("sales_amount")
        private String salesAmount;
        @SerializedName("sales_amount_yesterday")
        private String salesAmountYesterday;
        private String totalremain;

        public String getOrderCount() {
            return orderCount;
        }

        public void setOrderCount(String orderCount) {
            this.orderCount = orderCount;
        }

        public String getOrderCountYesterday() {
            return orderCountYesterday;
        }

        public void setOrderCountYesterday(String orderCountYesterday) {
            this.orderCountYesterday = orderCountYesterday;
        }

        public String getRemain() {
            return remain;
        }

        public void setRemain(String remain) {
            this.remain = remain;
        }

        public String getSalesAmount() {
            return salesAmount;
        }

        public void setSalesAmount(String salesAmount) {
            this.salesAmount = salesAmount;
        }

        public String getSalesAmountYesterday() {
            return salesAmountYesterday;
        }

        public void setSalesAmountYesterday(String salesAmountYesterday) {
            this.salesAmountYesterday = salesAmountYesterday;
        }

        public String getTotalremain() {
            return totalremain;
        }

        public void setTotalremain(String totalremain) {
            this.totalremain = totalremain;
        }
    }
}
