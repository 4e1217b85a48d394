/*
 * Maps a reply whose body is a JSON array of provinces, each a provid and a name bound by field
 * name.
 */
package com.alrevex.bean.cityexpress;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 省市列表
 */

public class ProvinceListResponse extends BaseMetaResponse {
    public List<Body> body;

    public static class Body {
        public String provid;
        public String province;
    }
}
