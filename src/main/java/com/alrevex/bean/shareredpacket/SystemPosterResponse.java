/*
 * Reads the list of system posters, mapping the JSON key body onto systemPosterBeanList through
 * Gson's SerializedName.
 */
package com.alrevex.bean.shareredpacket;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class SystemPosterResponse extends BaseMetaResponse {

    @SerializedName("body")
    public List<SystemPosterBean> systemPosterBeanList;
}
