/*
 * Models the reply that carries one shipping template: the shared response base plus a Body of
 * template settings and a list of FeeList pricing rows. Every Body and FeeList value, numbers and
 * flags included, is kept as a String exactly as the JSON gives it, so callers parse and check
 * values themselves. Body's fields sit behind getters and setters, while the outer body field is
 * public and read directly.
 */
package com.alrevex.bean.cityexpress;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;
import java.util.List;

public class TemplateDetailResponse extends BaseMetaResponse {
    /**
     * Null until the payload is mapped or assigned, so readers should check it before use.
     */
    public Body body;

    public static class Body {
        @Expose
        @SerializedName("ship_template_id")
        private String shipTemplateId;
        @Expose
        @SerializedName("storeid")
        private String storeid;
        @Expose
        @SerializedName("template_name")
        private String templateName;
        @Expose
        @SerializedName("send_hours")
        private String sendHours;
        @Expose
        @SerializedName("pricing_type")
        private String pricingType;
        @Expose
        @SerializedName("smid")
        private String smid;
        @Expose
        @SerializedName("free_ship_amount")
        private String freeShipAmount;
        @Expose
        @SerializedName("free_ship_num")
        private String freeShipNum;
        /**
         * Holds the fee rows of the template; the element type FeeList is the nested class below,
         * not a collection type.
         */
        @Expose
        @SerializedName("fee_list")
        private List<FeeList> feeList;

        public String getShipTemplateId() {
            return shipTemplateId;
        }

        public void setShipTemplateId(String shipTemplateId) {
            this.shipTemplateId = shipTemplateId;
        }

        public String getStoreid() {
            return storeid;
        }

        public void setStoreid(String storeid) {
            this.storeid = storeid;
        }

        public String getTemplateName() {
            return templateName;
        }

        public void setTemplateName(String templateName) {
            this.templateName = templateName;
        }

        public String getSendHours() {
            return sendHours;
        }

        public void setSendHours(String sendHours) {
            this.sendHours = sendHours;
        }

        public String getPricingType() {
            return pricingType;
        }

        public void setPricingType(String pricingType) {
            this.pricingType = pricingType;
        }

        public String getSmid() {
            return smid;
        }

        public void setSmid(String smid) {
            this.smid = smid;
        }

        public String getFreeShipNum() {
            return freeShipNum;
        }

        public void setFreeShipNum(String freeShipNum) {
            this.freeShipNum = freeShipNum;
        }

        public String getFreeShipAmount() {
            return freeShipAmount;
        }

        public void setFreeShipAmount(String freeShipAmount) {
            this.freeShipAmount = freeShipAmount;
        }

        public List<FeeList> getFeeList() {
            return feeList;
        }

        public void setFeeList(List<FeeList> feeList) {
            this.feeList = feeList;
        }

        /**
         * Starts the fee list as an empty ArrayList, so a Body made with this constructor returns
         * a non-null, mutable list from getFeeList until setFeeList replaces it.
         */
        public Body() {
            feeList = new ArrayList<FeeList>();
        }
    }

    /**
     * One pricing row inside fee_list; it shares the default_fee, default_num, each_add_num,
     * each_add_fee and is_default keys with the TemplateJson holders but has dpca in place of
     * separate region ids.
     */
    public static class FeeList {
        @Expose
        @SerializedName("default_fee")
        private String defaultFee;
        @Expose
        @SerializedName("default_num")
        private String defaultNum;
        @Expose
        @SerializedName("each_add_num")
        private String eachAddNum;
        @Expose
        @SerializedName("each_add_fee")
        private String eachAddFee;
        @Expose
        @SerializedName("dpca")
        private String dpca;
        /**
         * Kept as text, so a flag check must compare strings rather than test a boolean.
         */
        @Expose
        @SerializedName("is_default")
        private String isDefault;

        public String getDefaultFee() {
            return defaultFee;
        }

        public void setDefaultFee(String defaultFee) {
            this.defaultFee = defaultFee;
        }

        public String getDefaultNum() {
            return defaultNum;
        }

        public void setDefaultNum(String defaultNum) {
            this.defaultNum = defaultNum;
        }

        public String getEachAddNum() {
            return eachAddNum;
        }

        public void setEachAddNum(String eachAddNum) {
            this.eachAddNum = eachAddNum;
        }

        public String getEachAddFee() {
            return eachAddFee;
        }

        public void setEachAddFee(String eachAddFee) {
            this.eachAddFee = eachAddFee;
        }

        public String getDpca() {
            return dpca;
        }

        public void setDpca(String dpca) {
            this.dpca = dpca;
        }

        public String getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(String isDefault) {
            this.isDefault = isDefault;
        }
    }
}
