/*
 * Models a reply whose body carries just one goods id, gid.
 */
package com.alrevex.bean.factories;

import com.alrevex.response.BaseMetaResponse;

public class AutoPullGoodsResult extends BaseMetaResponse {
    public AutoPullGoodsResult.AutoPullGoods body;

    public class AutoPullGoods {
        public String gid;
    }
}
