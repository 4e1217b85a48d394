/*
 * Maps a reply whose body is a JSON array of districts, each an id and a name bound by field name.
 */
package com.alrevex.bean.cityexpress;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 区县列表
 */

public class DistrictListResponse extends BaseMetaResponse {
    public List<Body> body;

    public static class Body {
        public String district_id;
        public String district_name;
    }
}
