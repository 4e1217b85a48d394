/*
 * Holds a refund application record reply whose body carries the sale order number, apply type and
 * status, order id, and a resultList of RefundApplyRecordBean entries.
 */
package com.alrevex.bean.takeaway;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class GetRefundApplyRecordListResponse extends BaseMetaResponse {

    public GetRefundApplyRecordListResponseBody body;

    public static class GetRefundApplyRecordListResponseBody {

        /**
         * This field has no annotation, so Gson reads it from the JSON key sendtypeMsgList,
         * spelled as written.
         */
        public String[] sendtypeMsgList;

        @SerializedName(value = "sale_order_number")
        public String saleOrderNumber;

        @SerializedName(value = "apply_type")
        public String appType;

        @SerializedName(value = "apply_status")
        public String applyStatus;

        @SerializedName(value = "orderid")
        public String orderId;

        @SerializedName(value = "resultList")
        public List<RefundApplyRecordBean> recordBeanList;

    }
}
