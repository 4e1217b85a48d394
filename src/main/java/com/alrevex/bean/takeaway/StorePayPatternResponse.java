/*
 * Carries one int value inside a body object, with all fields public.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;

public class StorePayPatternResponse extends BaseMetaResponse {
    public Body body;
    public class Body {
        public int value;
    }
}
