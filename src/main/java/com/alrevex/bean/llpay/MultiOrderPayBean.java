/*
 * Response whose body is a bare int, reading 0 when absent.
 */
package com.alrevex.bean.llpay;

import com.alrevex.response.BaseMetaResponse;

public class MultiOrderPayBean extends BaseMetaResponse {
    private int body;

    public int getBody() {
        return body;
    }
}
