/*
 * Holds refund information for a takeaway order: store and user ids, the possible reasons with the
 * chosen reason id, the type value and description, the applied amount, image URLs from
 * "fullurl_apply_imgs", and the order and sale order numbers.
 */
package com.alrevex.bean.takeaway;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class GetTakeawayRefundInfoResponse extends BaseMetaResponse {

    public GetTakeawayRefundInfoResponseBody body;

    public static class GetTakeawayRefundInfoResponseBody {

        public String[] phoneList;
        public String lessTime;
        public String goodsNum;


        @SerializedName(value = "logo")
        public String storeLogo;

        @SerializedName(value = "storename")
        public String storeName;

        /**
         * userid and storeid are read as ints here, so a non-numeric id in the reply makes Gson
         * parsing fail.
         */
        @SerializedName(value = "userid")
        public int userId;

        @SerializedName(value = "storeid")
        public int storeId;

        @SerializedName(value = "isNeedFare")
        public boolean isNeedFare;

        @SerializedName(value = "reason")
        public List<TakeawayRefundReasonBean> reasonList;


        @SerializedName(value = "reason_id")
        public int reasonId;

        @SerializedName(value = "type_val")
        public String typeVal;

        @SerializedName(value = "sorder_desc")
        public String sorderDesc;

        @SerializedName(value = "fullurl_apply_imgs")
        public String[] applyImgs;

        /**
         * This float accepts either a JSON number or a numeric string.
         */
        @SerializedName(value = "apply_amount")
        public float applyAmount;

        @SerializedName(value = "orderid")
        public String orderId;

        @SerializedName(value = "sale_order_number")
        public String saleOrderNumber;
    }
}
