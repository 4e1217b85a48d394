/*
 * Response for a store category's specifications. Its body splits them into two lists, read from
 * the speci_list and tb_speci_list keys, both holding SpecificationsListOnceAdapterBean entries.
 */
package com.alrevex.bean.goods;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class GetStoreCategorySpeciResponse extends BaseMetaResponse {

    public GetStoreCategorySpeciResponseBody body;

    public static class GetStoreCategorySpeciResponseBody {
        @SerializedName("speci_list")
        public List<SpecificationsListOnceAdapterBean> speciList;
        @SerializedName("tb_speci_list")
        public List<SpecificationsListOnceAdapterBean> tbSpeciList;
    }
}
