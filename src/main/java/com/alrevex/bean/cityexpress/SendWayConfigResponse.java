/*
 * Body with five public fields, two ints and three strings, that callers read directly; the ints
 * read 0 when absent and the strings read null.
 */
package com.alrevex.bean.cityexpress;

import com.alrevex.response.BaseMetaResponse;
import java.io.Serializable;

public class SendWayConfigResponse extends BaseMetaResponse {
    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body implements Serializable {
        public int order_expired_auto_payback;
        public String is_def;
        public int order_period_validity;
        public String phone_num;
        public String take_address;
    }
}
