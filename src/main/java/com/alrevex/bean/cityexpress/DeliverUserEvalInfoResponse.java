/*
 * Maps a reply with a courier's rating profile: real name, score, sign time, avatar and mobile.
 */
package com.alrevex.bean.cityexpress;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

public class DeliverUserEvalInfoResponse extends BaseMetaResponse {

    @SerializedName("body")
    public BodyBean body;

    public static class BodyBean {

        @SerializedName("real_name")
        public String realName;
        /**
         * A float, so a missing key leaves 0.0, which cannot be told apart from a real score of
         * zero.
         */
        @SerializedName("score")
        public float score;
        @SerializedName("sign_time")
        public String signTime;
        @SerializedName("avatar")
        public String avatar;
        @SerializedName("mobile")
        public String mobile;

    }
}
