package com.alrevex.bean.promotion;

import com.alrevex.response.BaseMetaResponse;

/**
 * 创建促销活动等只关心 meta 的返回
 */
public class BasePromotionResponse extends BaseMetaResponse {
}
