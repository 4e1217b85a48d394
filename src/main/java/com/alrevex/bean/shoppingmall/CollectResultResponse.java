/*
 * Response whose body is a single string, which is null when none was set.
 */
package com.alrevex.bean.shoppingmall;

import com.alrevex.response.BaseMetaResponse;

public class CollectResultResponse extends BaseMetaResponse {
    private String body;

    public String getBody() {
        return body;
    }
}
