/*
 * The int body is the count itself and reads 0 when absent.
 */
package com.alrevex.bean.promotion;

import com.alrevex.response.BaseMetaResponse;

/**
 * 店铺已创建的红包活动个数（body 直接是个数）
 */
public class MarketingStoreActivityCount extends BaseMetaResponse {

    private int body;

    public int getBody() {
        return body;
    }
}
