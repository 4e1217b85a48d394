/*
 * Response listing which order ids were accepted or failed, with a fail count, limits and a double
 * total.
 */
package com.alrevex.bean.cityexpress;

import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;

public class ConformExpressResponse extends BaseMetaResponse {

    public Body body;

    /**
     * Inner, not static, so each Body needs an enclosing ConformExpressResponse.
     */
    public class Body {

        public ArrayList<String> list;// 申请成功的订单id
        public ArrayList<String> fail_orders;// 申请失败的订单id
        public int fail_count;// 失败订单数量
        public String order_max;// 订单数上限
        public double pay_total;// 支付总金额
        public String total_max;// 金额上限
        public String pay_money;
    }

}
