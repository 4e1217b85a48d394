/*
 * Wraps a single advance-status body for a store. Gson @SerializedName annotations map snake_case
 * JSON keys onto the camelCase fields. The body is Serializable and exposes each field through
 * plain getter and setter pairs.
 */
package com.alrevex.bean.takeaway;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;

public class StoreCityWideAdvanceResponse extends BaseMetaResponse {

    private AdvanceBodyBean body;

    public AdvanceBodyBean getBody() {
        return body;
    }

    public void setBody(AdvanceBodyBean body) {
        this.body = body;
    }

    public static class AdvanceBodyBean implements Serializable{

        @SerializedName("advance_count")
        private double advanceCount;

        /**
         * This is an int rather than a boolean, so whatever number the JSON sends is kept as-is.
         */
        @SerializedName("is_advanced")
        private int isAdvanced;

        /**
         * This field has no annotation, so Gson reads it from a key spelled exactly storeid.
         */
        private String storeid;

        @SerializedName("wolian_amount")
        private double wolianAmount;

        public double getWolianAmount() {
            return wolianAmount;
        }

        public void setWolianAmount(double wolianAmount) {
            this.wolianAmount = wolianAmount;
        }

        public int getIsAdvanced() {
            return isAdvanced;
        }

        public void setIsAdvanced(int isAdvanced) {
            this.isAdvanced = isAdvanced;
        }

        public String getStoreid() {
            return storeid;
        }

        public void setStoreid(String storeid) {
            this.storeid = storeid;
        }

        public double getAdvanceCount() {
            return advanceCount;
        }

        public void setAdvanceCount(double advanceCount) {
            this.advanceCount = advanceCount;
        }
    }
}
