/*
 * Holds the reply to adding goods to the cart. Its body carries a single int count.
 */
package com.alrevex.bean.shopcart;

import com.alrevex.response.BaseMetaResponse;

public class AddShopCartResponse extends BaseMetaResponse {
    public AddShopCartResponseBody body;
    public static class AddShopCartResponseBody{
        public int count;
    }
}
