/*
 * Response whose Body holds two ints, status and activityid. Both read 0 when omitted, so a 0
 * cannot be told apart from a missing value.
 */
package com.alrevex.bean.shareredpacket;

import com.alrevex.response.BaseMetaResponse;
import java.io.Serializable;

public class RedActiveResponse extends BaseMetaResponse {
    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body implements Serializable {
        private int status;
        private int activityid;

        public int getStatus() {
            return status;
        }

        public int getActivityid() {
            return activityid;
        }
    }
}
