/*
 * Exposes its Body through a public field instead of a getter. The Body gives read-only storename
 * and detailAddr strings, either of which is null when absent.
 */
package com.alrevex.bean.scancodepay;

import com.alrevex.response.BaseMetaResponse;
import java.io.Serializable;

public class ScanStoreInfoBean extends BaseMetaResponse {
    public Body body;

    public static class Body implements Serializable {
        private String storename;
        private String detailAddr;

        public String getStorename() {
            return storename;
        }

        public String getDetailAddr() {
            return detailAddr;
        }
    }
}
