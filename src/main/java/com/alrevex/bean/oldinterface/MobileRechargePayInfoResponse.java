/*
 * Extends BaseV1Response with a single tradeno string, read through getTradeno().
 */
package com.alrevex.bean.oldinterface;

import com.alrevex.response.BaseV1Response;

public class MobileRechargePayInfoResponse extends BaseV1Response {
    private String tradeno;

    public String getTradeno() {
        return tradeno;
    }
}
