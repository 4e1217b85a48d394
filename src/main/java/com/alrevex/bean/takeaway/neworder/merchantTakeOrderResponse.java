/*
 * Response whose body carries a single double, debtAmount, left at 0 when absent.
 */
package com.alrevex.bean.takeaway.neworder;

import com.alrevex.response.BaseMetaResponse;

/// 商户外卖点单 的接口

public class merchantTakeOrderResponse extends BaseMetaResponse {

    public BodyBean body;

    public static class BodyBean {
        public double debtAmount;
    }

}
