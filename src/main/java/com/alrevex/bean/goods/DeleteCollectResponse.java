/*
 * Response for deleting a collect entry, with the body kept as a plain string.
 */
package com.alrevex.bean.goods;

import com.alrevex.response.BaseMetaResponse;

public class DeleteCollectResponse extends BaseMetaResponse {
    public String body;
}
