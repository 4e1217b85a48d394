/*
 * Gson-mapped response for a store's profile data: the meta part inherited from BaseMetaResponse
 * plus a body whose fields mirror the JSON keys. @SerializedName links snake_case keys such as
 * business_name and detail_addr to camelCase fields. Most fields are public and read directly, but
 * storeClassJson, platformVoiceNotifyNum and sendConfigList are private and reached only through
 * their accessors. The body carries one set of delivery fields (sendtypeid, sendFare,
 * sendHourStart and so on) and also a list of TakeAwayStoreDistributionConfigBean entries that
 * hold the same kinds of values.
 */
package com.alrevex.bean.takeaway;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：获取店铺信息请求Body
 */
public class TakeAwayStoreDataResponse extends BaseMetaResponse {
    /**
     * Stays null when the JSON has no body key.
     */
    public BodyBean body;

    public static class BodyBean implements Serializable {
        public String storeid;
        public int provid;
        public int cityid;
        public int areaid;
        public String pca;
        public String storename;
        public String logo;
        public String businessimg;
        @SerializedName("business_name")
        public String businessName;
        @SerializedName("merchant_name")
        public String merchantName;
        /**
         * The four level-one and level-two class fields are marked deprecated. Class data also
         * arrives in storeClassJson.
         */
        @Deprecated
        public String classidLevelone;
        @Deprecated
        public String classNameLevelone;
        @Deprecated
        public String classidLeveltwo;
        @Deprecated
        public String classNameLeveltwo;
        public String manager;
        public String managerback;
        public String latitude;
        public String longitude;
        public String userid;
        /** 店铺的联系人 */
        public String contacter;
        /** 店铺的联系人电话 */
        @SerializedName("contacter_phone")
        public String contacterPhone;
        @SerializedName("detail_addr")
        public String detailAddr;
        public String certtypeid;
        public String certTypeName;
        public String certImg;
        public String certExpiryDateStr;
        public int certIsPermanent;
        public String certLicenseNumber;
        public String certOrganizationName;
        public String certLicenseAddress;
        public double minOrderPrice;
        public int sendtypeid;
        public double sendPayToRider;
        public String sendTypeName;
        public String sendHourEnd;
        public String sendHourStart;
        public double sendFare;
        public int sendIsAllday;
        public int sendRange;
        public String idName_txt;
        /**
         * Kept as an unparsed JSON string rather than a typed object, so callers must parse it
         * themselves.
         */
        private String storeClassJson;
        private String platformVoiceNotifyNum;

        public String getStoreClassJson() {
            return storeClassJson;
        }

        public void setStoreClassJson(String storeClassJson) {
            this.storeClassJson = storeClassJson;
        }


        public String getPlatformVoiceNotifyNum() {
            return platformVoiceNotifyNum;
        }

        public void setPlatformVoiceNotifyNum(String platformVoiceNotifyNum) {
            this.platformVoiceNotifyNum = platformVoiceNotifyNum;
        }

        /**
         * Each entry is one selectable delivery option. The field stays null rather than empty
         * when the key is absent.
         */
        private List<TakeAwayStoreDistributionConfigBean> sendConfigList;

        public List<TakeAwayStoreDistributionConfigBean> getSendConfigList() {
            return sendConfigList;
        }

        public void setSendConfigList(List<TakeAwayStoreDistributionConfigBean> sendConfigList) {
            this.sendConfigList = sendConfigList;
        }
    }
}
