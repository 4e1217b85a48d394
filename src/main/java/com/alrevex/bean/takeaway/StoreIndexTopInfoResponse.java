/*
 * Wraps one StoreIndexTopInfoBean as the body of a BaseMetaResponse. The body is private and
 * reached from outside only through getBody and setBody.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.bean.takeaway.body.StoreIndexTopInfoBean;
import com.alrevex.response.BaseMetaResponse;

public class StoreIndexTopInfoResponse extends BaseMetaResponse {

    private StoreIndexTopInfoBean body;

    public StoreIndexTopInfoBean getBody() {
        return body;
    }

    public void setBody(StoreIndexTopInfoBean body) {
        this.body = body;
    }
}
