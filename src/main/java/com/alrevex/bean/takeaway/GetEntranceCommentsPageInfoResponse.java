/*
 * Holds a reply whose body carries pay and arrival times as longs, separate good and bad tag lists
 * for the store and for the rider, and a list of goods tags.
 */
package com.alrevex.bean.takeaway;

import com.google.gson.annotations.SerializedName;
import com.alrevex.bean.takeaway.beans.EvaluateTagBean;
import com.alrevex.bean.takeaway.beans.TakeawayEvaluateGoodBean;
import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class GetEntranceCommentsPageInfoResponse extends BaseMetaResponse{
    @SerializedName(value = "body")
    public GetEntranceCommentsPageInfoResponseBody body;
    public static class GetEntranceCommentsPageInfoResponseBody{
        @SerializedName(value="payTime")
        public long payTime;
        @SerializedName(value="arrivedTime")
        public long arrivedTime;
        /**
         * Each list's Java name differs from its JSON key, for example storeGoodTags is read into
         * storeGoodTagList, so the annotation, not the field name, decides what is read.
         */
        @SerializedName(value="storeGoodTags")
        public List<EvaluateTagBean> storeGoodTagList;
        @SerializedName(value="storeBadTags")
        public List<EvaluateTagBean> storeBadTagList;
        @SerializedName(value="riderGoodTags")
        public List<EvaluateTagBean> riderGoodTagList;
        @SerializedName(value="riderBadTags")
        public List<EvaluateTagBean> riderBadTagList;
        @SerializedName(value="tkotGoodsLikeTagList")
        public List<TakeawayEvaluateGoodBean> tkotGoodsLikeTagList;
    }

}
