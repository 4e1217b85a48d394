/*
 * Never changed after construction: the constructor takes id, extra price and inventory in that
 * order, and since all three are strings, swapping price and inventory still compiles without
 * complaint.
 */
package com.alrevex.bean.goods;

import java.io.Serializable;

/**
 * 发布商品时提交的规格组合：组合 id、价格、库存（字段名同 SpecificationCombinationBean 的接口字段）
 */
public class Spec implements Serializable {
    private String com_specivalue_id;
    private String extra_price;
    private String inventory;

    public Spec(String com_specivalue_id, String extra_price, String inventory) {
        this.com_specivalue_id = com_specivalue_id;
        this.extra_price = extra_price;
        this.inventory = inventory;
    }

    public String getCom_specivalue_id() {
        return com_specivalue_id;
    }

    public String getExtra_price() {
        return extra_price;
    }

    public String getInventory() {
        return inventory;
    }
}
