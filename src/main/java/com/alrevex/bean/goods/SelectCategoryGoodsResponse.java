/*
 * Response for fetching the goods list of a chosen parent category. Gson fills body with one
 * BodyBean per goods item, on top of the fields inherited from BaseMetaResponse.
 */
package com.alrevex.bean.goods;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * Description：选择父级分类取商品集合响应
 */

public class SelectCategoryGoodsResponse extends BaseMetaResponse {

    @SerializedName("body")
    public List<BodyBean> body;


    /**
     * Static, so Gson can create it without an enclosing response object. Prices, stock, sales and
     * the show and recommend flags arrive as strings, while isSelect and isSetClass are ints that
     * default to 0 when their keys are absent.
     */
    public static class BodyBean {

        @SerializedName("gid")
        public String gid;
        @SerializedName("goodsname")
        public String goodsname;
        @SerializedName("inventory")
        public String inventory;
        @SerializedName("is_show")
        public String isShow;
        @SerializedName("max_price")
        public String maxPrice;
        @SerializedName("min_price")
        public String minPrice;
        @SerializedName("gdiscount")
        public String gdiscount;
        @SerializedName("sales")
        public String sales;
        @SerializedName("is_recommend")
        public String isRecommend;
        @SerializedName("goods_thumb")
        public String goodsThumb;
        public boolean isOriginal=false;//初始的选中状态，取消点击后还原成该值
        @SerializedName("is_select")
        public int isSelect;    //是否与前台商品同步: 0不同步 1同步
        @SerializedName("is_set_class")
        public int isSetClass;  //是否设置商品分类:0未设置 1设置了

    }
}
