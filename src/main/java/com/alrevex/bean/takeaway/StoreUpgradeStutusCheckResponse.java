/*
 * Adds a StoreUpgradeStatusBean body to the shared BaseMetaResponse fields, reached from outside
 * only through getBody and setBody.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.bean.takeaway.body.StoreUpgradeStatusBean;
import com.alrevex.response.BaseMetaResponse;

public class StoreUpgradeStutusCheckResponse extends BaseMetaResponse {
    private StoreUpgradeStatusBean body;

    public StoreUpgradeStatusBean getBody() {
        return body;
    }

    public void setBody(StoreUpgradeStatusBean body) {
        this.body = body;
    }
}
