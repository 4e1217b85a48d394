/*
 * Models a tracking reply whose body gives a contact, both addresses, a position and a score.
 */
package com.alrevex.bean.cityexpress;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

public class TrackingLogisticsResponse extends BaseMetaResponse {
    @SerializedName("body")
    public BodyBean body;
    public static class BodyBean {
        @SerializedName("mobile")
        public String mobile;
        @SerializedName("real_name")
        public String realName;
        public float score;
        @SerializedName("from_addr")
        public String fromAddr;
        @SerializedName("to_addr")
        public String toAddr;
        @SerializedName("lat")
        public double lat;
        @SerializedName("lng")
        public double lng;
        @SerializedName("avatar")
        public String avatar;
        @SerializedName("pca")
        public String pca;
    }
}
