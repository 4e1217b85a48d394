/*
 * Response whose body is a RedPacketActivityInfoBean, the Parcelable activity record.
 */
package com.alrevex.bean.shareredpacket;

import com.alrevex.response.BaseMetaResponse;

/**
 * 商品获取红包分享信息
 */
public class GoodsRedPacketInfoResponse extends BaseMetaResponse {
    public RedPacketActivityInfoBean body;
}
