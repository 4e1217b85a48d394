/*
 * Reports success when the response meta is present and its code is 200; a null meta counts as
 * failure.
 */
package com.normelin.royal.bean.goods;

public class GoodsManagerStateBean {
    public com.alrevex.bean.Meta meta;

    public boolean isSucee() {
        if (meta != null && meta.getCode() == 200) {
            return true;
        }
        return false;
    }
}
