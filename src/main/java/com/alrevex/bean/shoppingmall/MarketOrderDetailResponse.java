/*
 * Holds an order detail reply whose body is an OrdersBean, null until populated.
 */
package com.alrevex.bean.shoppingmall;

import com.alrevex.bean.order.OrdersBean;
import com.alrevex.response.BaseMetaResponse;

public class MarketOrderDetailResponse extends BaseMetaResponse {
    public OrdersBean body;
}
