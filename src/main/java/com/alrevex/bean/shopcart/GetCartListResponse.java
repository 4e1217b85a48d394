/*
 * Holds the cart listing: store groups in goodsList and individual goods in ivldGoodsList.
 */
package com.alrevex.bean.shopcart;

import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;

public class GetCartListResponse extends BaseMetaResponse {
    public GetCartListResponseBody body;
    public static class GetCartListResponseBody{
        /**
         * Both lists start empty rather than null.
         */
        public ArrayList<ShopChatGroup> goodsList = new ArrayList<>();
        public ArrayList<ShopChatChild> ivldGoodsList = new ArrayList<>();
    }



}
