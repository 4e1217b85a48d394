/*
 * Pairs the shared BaseMetaResponse fields with one StoreHomepageTagBean body, reached from
 * outside only through its getter and setter.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.bean.takeaway.body.StoreHomepageTagBean;
import com.alrevex.response.BaseMetaResponse;

public class StoreHomepageTagResponse extends BaseMetaResponse{

    private StoreHomepageTagBean body;

    public StoreHomepageTagBean getBody() {
        return body;
    }

    public void setBody(StoreHomepageTagBean body) {
        this.body = body;
    }

}
