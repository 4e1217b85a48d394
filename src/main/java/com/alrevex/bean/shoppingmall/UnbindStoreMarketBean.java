package com.alrevex.bean.shoppingmall;

import com.alrevex.response.BaseMetaResponse;

/**
 * 解绑实体
 *
 */

public class UnbindStoreMarketBean extends BaseMetaResponse {
}
