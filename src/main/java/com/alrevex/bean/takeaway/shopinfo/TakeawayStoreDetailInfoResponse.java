/*
 * Store detail response: Gson maps body onto BodyBean. It carries the store's identity, address
 * and coordinates, category ids and names, and delivery and pricing figures. It also holds lists
 * of contact phones, customer service staff, notices, promotion types, shop pictures, dynamics and
 * service time slots. Numeric-looking values such as minOrderPrice, sendFare, score, latitude and
 * longitude arrive as strings, which callers must parse.
 */
package com.alrevex.bean.takeaway.shopinfo;

import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;
import java.util.List;

/**
 *  外卖的商家店家信息
 */

public class TakeawayStoreDetailInfoResponse extends BaseMetaResponse {

    public BodyBean body;

    public static class BodyBean {
        public String address;
        public String areaid;
        public String audit_status;
        public String avgSendCostTime;
        public String classNameLevelone;
        /**
         * Still parsed from the JSON; the annotation only makes the compiler warn where Java code
         * reads it.
         */
        @Deprecated
        public String classNameLeveltwo;
        public String classidLevelone;
        public String classidLeveltwo;
        public String col_condition;
        public String collectAmount;
        public ArrayList<String> contactPhoneList;
        public String contacter;
        public String contacter_phone;
        public List<CustomServerListBean> customServerList;
        public String detail_addr;
        public String information;
        public String latitude;
        public String logo;
        public String longitude;
        public String merchant_name;
        public String minOrderPrice;
        public String monthOrderAmount;
        public List<NoticeListBean> noticeList;
        public String pca;
        public List<PromotionTypeListBean> promotionTypeList;
        public String score;
        public String sendFare;
        public String sendTypeName;
        public String sendtypeid;
        public List<ShopPicListBean> shopPicList;
        public String shopkeeper;
        public List<StoreDynamicListBean> storeDynamicList;
        public List<StoreServiceTimeListBean> storeServiceTimeList;
        public String store_url;
        public String storename;
        /**
         * The only int in BodyBean; an absent key leaves it 0.
         */
        public int supportNoneBusiness;
        public String totalOrderAmount;

        /**
         * Private, yet Gson still fills it by reflection from a storeClassJson key; outside code
         * reaches it only through the accessors below. It is kept as a String, and nothing here
         * parses it.
         */
        private String storeClassJson;
        /**
         * Filled by Gson like storeClassJson, and read or replaced only through the two accessors
         * below.
         */
        private String platformVoiceNotifyNum;

        public String getPlatformVoiceNotifyNum() {
            return platformVoiceNotifyNum;
        }

        public void setPlatformVoiceNotifyNum(String platformVoiceNotifyNum) {
            this.platformVoiceNotifyNum = platformVoiceNotifyNum;
        }

        public String getStoreClassJson() {
            return storeClassJson;
        }

        public void setStoreClassJson(String storeClassJson) {
            this.storeClassJson = storeClassJson;
        }

        public static class StoreServiceTimeListBean {
            public String remark;
            public String service_time_end;
            public String service_time_start;
            /**
             * storeid is numeric here and in ShopPicListBean and NoticeListBean, while the start
             * and end times stay strings.
             */
            public int storeid;
        }

        public static class StoreDynamicListBean {
            public String content;
            public int sdynamicid;
            public String title;
        }

        public static class ShopPicListBean {
            public int spid;
            public int storeid;
            public String storeimg;
            public String storetumb;
        }

        public static class PromotionTypeListBean {
            public String promotionId;
            public String promotionImg;
            public String promotionName;
            public int promotionType;
        }

        public static class NoticeListBean {
            public int snoticeid;
            public int storeid;
            public String title;
        }

        public static class CustomServerListBean {
            public int custom_id;
            public int mix_id;
            public String nickname;
        }
    }
}
