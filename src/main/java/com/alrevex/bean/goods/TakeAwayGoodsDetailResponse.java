/*
 * Wraps one TakeAwayGoodsDetailBean as body on top of BaseMetaResponse's inherited fields.
 */
package com.alrevex.bean.goods;

import com.alrevex.response.BaseMetaResponse;

/**
 * Description：外卖商品详情响应
 */

public class TakeAwayGoodsDetailResponse extends BaseMetaResponse {

    public TakeAwayGoodsDetailBean body;

}
