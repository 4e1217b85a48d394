/*
 * Response whose body lists counts, each pairing a countType code with its number of orders.
 */
package com.alrevex.bean.takeaway.neworder;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 外卖下边的 未处理订单
 */
public class TakeawayNoticeCountResponse extends BaseMetaResponse {
    public List<TakeawayOrderCountBean> body;

    public static class TakeawayOrderCountBean {
        public int countType;//类型
        public int countNum;//订单个数
    }

}
