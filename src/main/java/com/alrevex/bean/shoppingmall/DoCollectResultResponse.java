/*
 * Response whose body wraps one collect id string; read it with getBody().getCollectid() after
 * checking that the body is not null.
 */
package com.alrevex.bean.shoppingmall;

import com.alrevex.response.BaseMetaResponse;
import java.io.Serializable;

public class DoCollectResultResponse extends BaseMetaResponse {
    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body implements Serializable {
        private String collectid;

        public String getCollectid() {
            return collectid;
        }
    }
}
