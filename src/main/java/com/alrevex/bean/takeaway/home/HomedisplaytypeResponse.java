/*
 * Response carrying a single body with cityid, provid and areaid strings; unlike the list
 * responses, body stays null until it is assigned.
 */
package com.alrevex.bean.takeaway.home;

import com.alrevex.response.BaseMetaResponse;

/**
 * 获取首页展示方式
 *
 */
public class HomedisplaytypeResponse extends BaseMetaResponse {
    public HomedisplaytypeResponseBody body;

    public static class HomedisplaytypeResponseBody {
        public String cityid;
        public String provid;
        public String areaid;
    }
}
