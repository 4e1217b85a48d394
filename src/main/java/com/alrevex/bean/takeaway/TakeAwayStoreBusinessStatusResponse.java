/*
 * Response whose body holds a single int value; an unset value reads 0, and a missing body gives
 * null.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;
import java.io.Serializable;

public class TakeAwayStoreBusinessStatusResponse extends BaseMetaResponse {
    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body implements Serializable {
        private int value;

        public int getValue() {
            return value;
        }
    }
}
