/*
 * Goods-level specification response with the same body shape as the category one, with speci_list
 * and tb_speci_list lists. Its nested body class is a separate type from the identically named one
 * in GetStoreCategorySpeciResponse.
 */
package com.alrevex.bean.goods;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class GetStoreGoodsSpeciResponse extends BaseMetaResponse {

    public GetStoreCategorySpeciResponseBody body;

    public static class GetStoreCategorySpeciResponseBody {
        @SerializedName("speci_list")
        public List<SpecificationsListOnceAdapterBean> speciList;
        @SerializedName("tb_speci_list")
        public List<SpecificationsListOnceAdapterBean> tbSpeciList;
    }
}
