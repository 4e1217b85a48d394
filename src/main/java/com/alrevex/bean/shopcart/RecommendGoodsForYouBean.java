/*
 * Holds the goods recommended in the cart. Each entry gives picture, name, price, store and goods
 * ids, spec ids and a hasSpecs flag, and the price is kept as a String.
 */
package com.alrevex.bean.shopcart;

import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;

/**
 * 购物车---推荐商品
 *
 */

public class RecommendGoodsForYouBean extends BaseMetaResponse{
    public ArrayList<Body> body;
    public static class Body{
        public String goodsPic;
        public String goodsName;
        public String goodsPrice;
        public String storeid;
        public String goodsid;
        public String specIds;
        public boolean hasSpecs;
    }
}
