/*
 * The Body is reached through the public body field. It carries payCodeUrl, logo and storename
 * strings, all read-only and null when absent.
 */
package com.alrevex.bean.scancodepay;

import com.alrevex.response.BaseMetaResponse;
import java.io.Serializable;

public class StoreCreatePayCodeResponse extends BaseMetaResponse {
    public Body body;

    public static class Body implements Serializable {
        private String payCodeUrl;
        private String logo;
        private String storename;

        public String getPayCodeUrl() {
            return payCodeUrl;
        }

        public String getLogo() {
            return logo;
        }

        public String getStorename() {
            return storename;
        }
    }
}
