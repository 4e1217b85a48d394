/*
 * Maps the courier home-screen reply with Gson: profile fields and counters, a list of stores with
 * their orders, and a list of states. StoreListBean groups orders under their store.
 * DeliverIndexStoreBean.StoreListBean2DeliverIndexStoreBean copies each store's shared fields onto
 * every OrderListBean to build flat rows. Status codes, type codes and flags arrive as strings and
 * are compared with string literals by the helper methods.
 */
package com.alrevex.bean.cityexpress;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class DeliverUserIndexResponse extends BaseMetaResponse {

    @SerializedName("body")
    public BodyBean body;

    public static class BodyBean {

        @SerializedName("real_name")
        public String realName;
        @SerializedName("mobile")
        public String mobile;
        /**
         * Score is a float here, while the order, time and income counters below are Strings that
         * must be parsed.
         */
        @SerializedName("score")
        public float score;
        @SerializedName("avatar")
        public String avatar;
        @SerializedName("is_spec_offi")
        public String isSpecOffi;
        @SerializedName("is_voice")
        public String isVoice;
        @SerializedName("state_id")
        public String stateId;
        @SerializedName("pca")
        public String pca;
        @SerializedName("order_count")
        public String orderCount;
        @SerializedName("time_count")
        public String timeCount;
        @SerializedName("in_count")
        public String inCount;
        /**
         * These two keep snake_case Java names even though they are annotated, so callers must use
         * is_sms and is_phone as written.
         */
        @SerializedName("is_sms")
        public String is_sms;
        @SerializedName("is_phone")
        public String is_phone;
        /**
         * One entry per store, each holding that store's orders; null when the key is absent.
         */
        @SerializedName("store_list")//这里返回的是一个商户下的相应订单
        public List<StoreListBean> storeList;
        @SerializedName("state_list")
        public List<StateListBean> stateList;

        public static class StoreListBean {

            @SerializedName("store_logo")
            public String storeLogo;
            @SerializedName("store_name")
            public String storeName;
            @SerializedName("store_phone")
            public String storePhone;
            @SerializedName("s_user_id")
            public String sUserId;
            @SerializedName("distance")
            public String distance;
            /**
             * Read by the converter in DeliverIndexStoreBean, which returns null for the whole
             * store when this is null or empty.
             */
            @SerializedName("order_list")
            public List<OrderListBean> orderList; //一个商户下的已抢单的订单集合

            public static class OrderListBean {

                @SerializedName("order_no")
                public String orderNo;  //订单号
                @SerializedName("goods_name")
                public String goodsName;  //订单类别
                @SerializedName("pay_money")
                public String payMoney;  //配送费
                @SerializedName("from_addr")
                public String fromAddr;  //来源地址
                @SerializedName("to_addr")
                public String toAddr;   //目标地址
                @SerializedName("consignee_name")
                public String consigneeName;  //收货人
                @SerializedName("consignee_mobile")
                public String consigneeMobile;  //收货人电话
                /**
                 * The coordinates are strings and must be parsed before any distance or map use.
                 */
                @SerializedName("from_lat")
                public String fromLat;   //来源地址 纬度
                @SerializedName("from_lng")
                public String fromLng;  //来源地址 经度
                @SerializedName("to_lat")
                public String toLat;   //目标地址 纬度
                @SerializedName("to_lng")
                public String toLng;   //目标地址 经度
                @SerializedName("from_time")
                public String fromTime;   //相对时间的求解 来源地址
                @SerializedName("to_time")
                public String toTime;   //相对时间的求解 目标地址

                @SerializedName("order_type")
                public String orderType; //1普通快递 2代购快递

                @SerializedName("is_remind")
                public String isRemind;  //是否催单

                @SerializedName("serial_num")
                public String serialNum;  //序号

                @SerializedName("orderid")
                public String orderid;  //订单号 用来判断订单类型

                /**
                 * Bound to "status_new"; DeliverIndexStoreBean.getStatusStr reads the copy of this
                 * value, not status.
                 */
                @SerializedName("status_new")
                public String newStatus;  //新的状态 用于到店、已取等

                /**
                 * Public and unannotated, so the JSON key must be literally "is_detail"; the
                 * converter copies it into each row.
                 */
                public String is_detail; //圆通：0, 外卖：1

                /**
                 * True only when is_detail is exactly "1".
                 */
                public boolean isTakeAwayDeliver() {
                    if ("1".equals(is_detail)) {
                        return true;
                    }
                    return false;
                }

                @SerializedName("status")
                public String status;  //1待抢单 2待送货

                /**
                 * Maps only status "2" to the first label; "1", null and any other code all get
                 * the second label. This differs from DeliverIndexStoreBean.getStatusStr, which
                 * reads newStatus.
                 */
                public String getStatusStr() {

                    if ("2".equals(status)) {
                        return "用户已签收";
                    } else {
                        return "已经到货";
                    }
                }

            }
        }

        /**
         * A list of state id and name pairs sent with the home reply; stateId above uses the same
         * key name.
         */
        public static class StateListBean {

            @SerializedName("state_id")
            public String stateId;
            @SerializedName("state_name")
            public String stateName;
        }
    }
}
