/*
 * Response whose body is a bare int, which reads 0 when it was never set.
 */
package com.alrevex.bean.vipmanager;

import com.alrevex.response.BaseMetaResponse;

public class DelCoupon extends BaseMetaResponse {
    private int body;

    public int getBody() {
        return body;
    }
}
