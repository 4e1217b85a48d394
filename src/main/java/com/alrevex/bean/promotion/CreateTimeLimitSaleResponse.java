package com.alrevex.bean.promotion;

/**
 * 创建限时折扣的返回
 */
public class CreateTimeLimitSaleResponse extends BasePromotionResponse {
}
