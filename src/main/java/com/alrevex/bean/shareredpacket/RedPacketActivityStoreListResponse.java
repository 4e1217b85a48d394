/*
 * Response whose body is a JSON array, parsed as a list of RedPacketActivityStoreBean.
 */
package com.alrevex.bean.shareredpacket;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class RedPacketActivityStoreListResponse extends BaseMetaResponse {

    public List<RedPacketActivityStoreBean> body;

}
