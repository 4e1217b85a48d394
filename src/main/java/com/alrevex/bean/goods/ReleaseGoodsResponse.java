package com.alrevex.bean.goods;

import com.alrevex.response.BaseMetaResponse;

/**
 * Description：商品上下架修改响应
 */

public class ReleaseGoodsResponse extends BaseMetaResponse{
}
