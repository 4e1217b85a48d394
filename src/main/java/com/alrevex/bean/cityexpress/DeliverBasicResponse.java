/*
 * Response with an untyped Object body; Gson turns a JSON object into a map and an array into a
 * list.
 */
package com.alrevex.bean.cityexpress;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

public class DeliverBasicResponse extends BaseMetaResponse {

    @Expose
    @SerializedName("body")
    public Object body;

}
