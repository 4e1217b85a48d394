/*
 * Stores one spec-value combination of a goods item: its id, name, extra price and stock. Gson
 * maps com_specivalue_id, com_specivalue_name, extra_price and inventory onto fields with
 * different Java names, so searching the code for the JSON key will not find the getter.
 */
package com.alrevex.bean.goods;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Description：TakeAwayAddActivity商品新增界面选择规格-属性组合列表回显储实体类
 */

public class SpecificationCombinationBean implements Serializable {
    /**
     * Pinned so that serialized instances stay readable for as long as this value is left
     * unchanged.
     */
    private static final long serialVersionUID = 5447229625563318407L;

    //属性组合id
    @SerializedName("com_specivalue_id")
    private String combinationId;
    //属性组合名称
    @SerializedName("com_specivalue_name")
    private String combinationName;
    //属性组合价格
    @SerializedName("extra_price")
    private String combinationPrice;
    //属性组合库存
    @SerializedName("inventory")
    private String combinationStock;

    public String getCombinationId() {
        return combinationId;
    }

    public void setCombinationId(String combinationId) {
        this.combinationId = combinationId;
    }

    public String getCombinationName() {
        return combinationName;
    }

    public void setCombinationName(String combinationName) {
        this.combinationName = combinationName;
    }

    /**
     * Returns the extra_price text unparsed, so callers must convert it before doing any
     * arithmetic.
     */
    public String getCombinationPrice() {
        return combinationPrice;
    }

    public void setCombinationPrice(String combinationPrice) {
        this.combinationPrice = combinationPrice;
    }

    /**
     * Returns stock as text taken from the inventory key, so callers must parse it before
     * comparing it with a number.
     */
    public String getCombinationStock() {
        return combinationStock;
    }

    public void setCombinationStock(String combinationStock) {
        this.combinationStock = combinationStock;
    }
}
