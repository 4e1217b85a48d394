/*
 * Response bean whose Body carries three string ids, areaid, cityid and provid, and an int
 * displaytype. A missing displaytype reads as 0 because it is a primitive, while missing ids read
 * as null.
 */
package com.alrevex.bean.index;

import com.alrevex.response.BaseMetaResponse;
import java.io.Serializable;

public class IndexExcessiveBean extends BaseMetaResponse {
    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body implements Serializable {
        private String areaid;
        private String cityid;
        private String provid;
        private int displaytype;

        public String getAreaid() {
            return areaid;
        }

        public String getCityid() {
            return cityid;
        }

        public String getProvid() {
            return provid;
        }

        public int getDisplaytype() {
            return displaytype;
        }
    }
}
