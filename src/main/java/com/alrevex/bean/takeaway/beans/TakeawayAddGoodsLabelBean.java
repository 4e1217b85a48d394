/*
 * Response for adding a goods label, made of the BaseMetaResponse fields plus a body with the
 * label name, the label id and the store id.
 */
package com.alrevex.bean.takeaway.beans;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

public class TakeawayAddGoodsLabelBean extends BaseMetaResponse {


    /**
     * body : {"goodstagName":"测试热门标签(JAVA)","goodstagid":60000174,"storeId":50000334}
     */

    @SerializedName("body")
    public BodyBean body;

    public static class BodyBean {
        /**
         * goodstagName : 测试热门标签(JAVA)
         * goodstagid : 60000174
         * storeId : 50000334
         */

        @SerializedName("goodstagName")
        public String goodstagName;
        /**
         * goodstagid is a long while storeId is a String, even though the sample sends both as
         * numbers. Gson reads a JSON number into a String field as its text.
         */
        @SerializedName("goodstagid")
        public long goodstagid;
        @SerializedName("storeId")
        public String storeId;
    }
}
