/*
 * Holds the reply to a cart-count request. Its body carries a single int count and is null until
 * populated.
 */
package com.alrevex.bean.shopcart;

import com.alrevex.response.BaseMetaResponse;

public class GetShopCartCountResponse extends BaseMetaResponse {
    public GetShopCartCountResponseBody body;
    public static class GetShopCartCountResponseBody{
        public int count;
    }
}
