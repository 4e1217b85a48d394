/*
 * Models a goods_json list in which each entry pairs a goods id with info holding a specification
 * value id, an smid and a quantity.
 */
package com.alrevex.bean.takeaway.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GoodsJsonBean {


    @SerializedName("goods_json")
    public List<GoodsJson> goodsJson;

    public static class GoodsJson {

        @SerializedName("info")
        public InfoBean info;
        @SerializedName("gid")
        public String gid;

        public static class InfoBean {
            @SerializedName("com_specivalue_id")
            public String comSpecivalueId;
            @SerializedName("smid")
            public String smid;
            /**
             * If the key is absent, Gson leaves num at its default of 0.
             */
            @SerializedName("num")
            public int num;
        }


    }

}
