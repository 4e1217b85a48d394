/*
 * Response whose body carries one success flag; a missing body gives null, and an unset flag reads
 * false.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;
import java.io.Serializable;

public class TakeAwayNoDisturbOperateResponse extends BaseMetaResponse {
    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body implements Serializable {
        private boolean success;

        public boolean isSuccess() {
            return success;
        }
    }
}
