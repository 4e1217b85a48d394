/*
 * Response model whose body holds two int fields and a list of PointsRuleBean entries.
 */
package com.alrevex.bean.scancodepay;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

public class GetQrcPayConfResponse extends BaseMetaResponse {

    public GetQrcPayConfResponseBody body;

    public static class GetQrcPayConfResponseBody implements Serializable {

        public int showPointsDiscount;
        public int pointsAvailable;
        /**
         * The JSON key is pointsRule even though the Java field is pointsRuleList.
         */
        @SerializedName("pointsRule")
        public List<PointsRuleBean> pointsRuleList;

    }
}
