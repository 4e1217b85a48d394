/*
 * Read-only pair of goodsThumb and gid strings, null until filled reflectively or by
 * deserialization.
 */
package com.alrevex.bean.homes;

import java.io.Serializable;

public class CityWideAreaBean implements Serializable {
    private String goodsThumb;
    private String gid;

    public String getGoodsThumb() {
        return goodsThumb;
    }

    public String getGid() {
        return gid;
    }
}
