/*
 * Carries a single store id string inside a public body object.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;

public class SupplyStoreInfoDataResponse extends BaseMetaResponse {

    public Body body;

    public class Body {
        public String storeid;
    }
}
