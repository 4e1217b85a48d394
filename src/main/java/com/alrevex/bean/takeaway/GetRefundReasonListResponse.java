/*
 * Holds a reply that lists refund reasons together with their store and order context: store logo,
 * name and id, send type, a fare flag, a rebate and its tip, phone numbers and a goods count.
 */
package com.alrevex.bean.takeaway;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class GetRefundReasonListResponse extends BaseMetaResponse {

    public GetRefundReasonListResponseBody body;

    public static class GetRefundReasonListResponseBody {
        public String[] sendtypeMsgList;
        public String[] phoneList;
        public String lessTime;
        public float rebate;
        public String reBateTip;
        public String goodsNum;

        @SerializedName(value = "logo")
        public String storeLogo;

        @SerializedName(value = "storename")
        public String storeName;

        @SerializedName(value = "storeid")
        public int storeId;

        @SerializedName(value = "sendtypeid")
        public String sendTypeId;

        /**
         * Gson maps the key isNeedFare straight onto this boolean field, since it reads fields and
         * does not apply getter naming rules.
         */
        @SerializedName(value = "isNeedFare")
        public boolean isNeedFare;

        public List<TakeawayRefundReasonBean> reason;
    }
}
