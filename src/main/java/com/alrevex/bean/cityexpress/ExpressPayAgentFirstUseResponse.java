/*
 * Maps the reply that says whether the user has used delivery pay-agent before, together with a
 * tip title and tip content.
 */
package com.alrevex.bean.cityexpress;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

public class ExpressPayAgentFirstUseResponse extends BaseMetaResponse {

    @SerializedName("body")
    public FirstUseBodyBean body;

    public static class FirstUseBodyBean {

        /**
         * An int, so a missing key gives 0, which this field's own coding reads as first use.
         */
        @SerializedName("is_first_use_deliver")
        public int isFirstUseDeliver; // 1 代表不是第一次用 0 代表是第一次用 添加银行卡示例图
        @SerializedName("tip_title")
        public String tipTitle; // 提示语
        @SerializedName("tip_content")
        public String tipContent; // 提示内容文字

    }
}
