/*
 * Adds a single StoreDetailInfoBean body to the shared BaseMetaResponse fields. The body is null
 * if never assigned.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.bean.takeaway.body.StoreDetailInfoBean;
import com.alrevex.response.BaseMetaResponse;

public class StoreDetailInfoResponse extends BaseMetaResponse {


    private StoreDetailInfoBean body;

    public void setBody(StoreDetailInfoBean body) {
        this.body = body;
    }

    public StoreDetailInfoBean getBody() {
        return body;
    }
}
