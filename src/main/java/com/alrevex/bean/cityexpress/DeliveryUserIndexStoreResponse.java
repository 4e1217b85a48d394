/*
 * Maps a courier summary reply: name, score, mobile, avatar, time and order counters, region text
 * and fmCount. Every field is a String, including score, which DeliverUserIndexResponse reads as a
 * float, so callers must parse it before doing any maths with it.
 */
package com.alrevex.bean.cityexpress;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

public class DeliveryUserIndexStoreResponse extends BaseMetaResponse {

    @SerializedName("body")
    public BodyBean body;

    public static class BodyBean {

        @SerializedName("real_name")
        public String realName;
        @SerializedName("score")
        public String score;
        @SerializedName("mobile")
        public String mobile;
        @SerializedName("avatar")
        public String avatar;
        @SerializedName("time_count")
        public String timeCount;
        @SerializedName("order_count")
        public String orderCount;
        @SerializedName("pca")
        public String pca;
        @SerializedName("fm_count")
        public String fmCount;
    }
}
