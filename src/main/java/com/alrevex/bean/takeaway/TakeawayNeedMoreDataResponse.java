/*
 * Gson-mapped response whose body carries a single boolean value.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;

public class TakeawayNeedMoreDataResponse extends BaseMetaResponse {
    public Body body;

    public class Body {
        public boolean value;
    }
}
