/*
 * Holds the state of one takeaway order: state name, contact and custom lists, ticket and
 * after-sale states, review and reminder flags, store and user details, and a list of status
 * items. The response and its body are Serializable, so non-null nested fields such as items or
 * customList must hold Serializable elements for Java serialization to succeed.
 */
package com.alrevex.bean.takeaway;

import com.google.gson.annotations.SerializedName;
import com.alrevex.bean.takeaway.beans.CustomListBean;
import com.alrevex.bean.takeaway.beans.TakeawayNoticeInfoBean;
import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

public class GetTakeawayOrderStateInfoResponse extends BaseMetaResponse implements Serializable {

    public GetOrderStateInfoResponseBody body;

    public static class GetOrderStateInfoResponseBody implements Serializable {

        public String stateName;

        @SerializedName(value = "contact_list")
        public List<String> contactList;

        @SerializedName(value = "ticketState")
        public int ticketState;

        @SerializedName(value = "takeout_afterState")
        public int takeoutAfterState;

        public long deliveryTime;

        /**
         * The explicit 0 matches the int default, so a reply without "is_review" leaves the field
         * at 0 either way.
         */
        @SerializedName(value = "is_review")
        public int isReview = 0;

        public String userPhone;

        @SerializedName(value = "store_phone")
        public String storePhone;

        public String reminderInfo;

        public String storeName;

        @SerializedName(value = "storeid")
        public String storeId;

        public String storeUserid;
        public String storeLogo;

        public String userNickName;

        public String userid;

        public int sendwayType;

        @SerializedName(value = "custom_list")
        public List<CustomListBean> customList;

        /**
         * This field keeps the key's snake_case spelling as its Java name, unlike reminderState in
         * the order details body.
         */
        @SerializedName(value = "reminder_state")
        public int reminder_state;

        @SerializedName(value = "smid")
        public int smid;
        public int osid;

        @SerializedName("takeout_sorder_no")
        public String takeoutSaleOrderNo;

        public List<TakeawayOrderStatusItemBean> items;
        @SerializedName(value = "noticeInfo")
        public TakeawayNoticeInfoBean noticeInfo;

    }

}
