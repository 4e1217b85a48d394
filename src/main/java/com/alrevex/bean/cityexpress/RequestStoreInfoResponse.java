/*
 * Maps a reply whose body holds a single is_look flag.
 */
package com.alrevex.bean.cityexpress;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

public class RequestStoreInfoResponse extends BaseMetaResponse {

    /**
     * body : {"is_look":0}
     */

    @SerializedName("body")
    public BodyBean body;

    /**
     * is_look is a String, yet the documented sample sends the number 0; Gson reads it as the text
     * "0", so compare it with "0", not 0.
     */
    public static class BodyBean {
        /**
         * is_look : 0
         */

        @SerializedName("is_look")
        public String is_look;
    }
}
