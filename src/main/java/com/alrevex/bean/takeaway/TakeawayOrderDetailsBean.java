package com.alrevex.bean.takeaway;

/**
 * 描述：订单详情
 */
public class TakeawayOrderDetailsBean {
}
