/*
 * Holds one page of OrdersBean results with its paging counters; every int reads 0 when absent,
 * and the list may be null.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.bean.order.OrdersBean;
import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class OrdersBeanJavaResponse extends BaseMetaResponse {


    public BodyBean body;

    public static class BodyBean {

        public int pageNum;
        public int pageSize;
        public int size;
        public int total;
        public int pages;
        public List<OrdersBean> list;
    }
}
