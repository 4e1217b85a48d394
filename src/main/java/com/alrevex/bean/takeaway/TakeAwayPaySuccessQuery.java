/*
 * Reports whether payment succeeded through body.value, a public field read directly with no
 * accessors.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;

public class TakeAwayPaySuccessQuery extends BaseMetaResponse {
    public Body body;
    public static class Body{
        public boolean value;//true：支付成功 false：未支付成功
    }
}
