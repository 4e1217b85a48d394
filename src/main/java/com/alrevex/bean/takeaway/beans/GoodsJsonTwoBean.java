/*
 * Models the older goods_json list of quantity, goods id and specification ids.
 */
package com.alrevex.bean.takeaway.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 老的goods_json  有规格 和允许下单为 1  的时候
 * //{"devType":"APP","goods_json":[{"num":200,"goodsspeciid":[116110,103168,103264,103290,103326,103344,103866,116658,116734],"goodsid":113080},{"num":2,"goodsspeciid":[116110,103168,103264,103290,103326,103344,103866,116658,116734],"goodsid":113080}],"sUserId":80000001}
 */
public class GoodsJsonTwoBean {

    @SerializedName("goods_json")
    public List<GoodsJsonTwo> goodsJsonTwo;

    /**
     * Each entry carries one goods id with its quantity; in the sample above, the first entry is
     * num 200 for goodsid 113080.
     */
    public static class GoodsJsonTwo {
        @SerializedName("num")
        public int num;
        @SerializedName("goodsspeciid")
        public String goodsspeciid;
        @SerializedName("goodsid")
        public int  goodsid;
    }
}
