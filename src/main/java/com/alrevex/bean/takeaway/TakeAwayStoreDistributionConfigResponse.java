/*
 * Gson-mapped response whose body lists the delivery options a takeaway store may choose from.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * <p>
 *     描述：外卖店铺可选配送方式
 */
public class TakeAwayStoreDistributionConfigResponse extends BaseMetaResponse {
    public List<TakeAwayStoreDistributionConfigBean> body;
}
