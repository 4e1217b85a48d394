/*
 * Write-only holder for ogid and price strings; with no getters, the values can only be read
 * through serialization or reflection.
 */
package com.alrevex.bean.shops;

import java.io.Serializable;

public class PriceChangeGoodsBean implements Serializable {
    private String ogid;
    private String price;

    public void setOgid(String ogid) {
        this.ogid = ogid;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
