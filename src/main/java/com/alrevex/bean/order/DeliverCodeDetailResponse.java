/*
 * Response model for a pickup-code lookup. Its body carries the store, contact, code, an int
 * status with its description, expiry strings and a returnable flag; only body has an explicit
 * @SerializedName.
 */
package com.alrevex.bean.order;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

public class DeliverCodeDetailResponse extends BaseMetaResponse {

    @SerializedName("body")
    public BodyBean body;

    public static class BodyBean {
        public String storeid;
        public String deliveryCode;
        public String storeName;
        public String receptTelephone;
        public String receptAddress;
        public int deliveryCodeStatus;
        public String deliveryCodeStatusDes;
        public String expireDate;
        public String expireDateStr;
        public boolean returnable;
    }
}
