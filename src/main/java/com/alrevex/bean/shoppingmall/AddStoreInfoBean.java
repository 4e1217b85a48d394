/*
 * Holds the reply to adding store info. Its body is a StoreInfoBean that stays null until
 * populated.
 */
package com.alrevex.bean.shoppingmall;

import com.alrevex.response.BaseMetaResponse;

public class AddStoreInfoBean extends BaseMetaResponse {
    public StoreInfoBean body;
}
