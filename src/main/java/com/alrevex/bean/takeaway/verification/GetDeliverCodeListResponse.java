/*
 * Response wrapper whose JSON "body" array Gson maps onto list through @SerializedName. Callers
 * get a List of DeliverCodeBean, which stays null when nothing fills it.
 */
package com.alrevex.bean.takeaway.verification;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class GetDeliverCodeListResponse extends BaseMetaResponse {

    @SerializedName(value = "body")
    private List<DeliverCodeBean> list;

    public List<DeliverCodeBean> getList() {
        return list;
    }

    public void setList(List<DeliverCodeBean> list) {
        this.list = list;
    }
}
