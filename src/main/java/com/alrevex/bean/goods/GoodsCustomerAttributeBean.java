/*
 * Fixed by the constructor, with no setters and no no-argument constructor; null arguments are
 * stored unchanged.
 */
package com.alrevex.bean.goods;

import java.io.Serializable;

/**
 * 商品自定义属性（属性名、属性值）
 */
public class GoodsCustomerAttributeBean implements Serializable {
    private String attr_name;
    private String attr_value;

    public GoodsCustomerAttributeBean(String attr_name, String attr_value) {
        this.attr_name = attr_name;
        this.attr_value = attr_value;
    }

    public String getAttr_name() {
        return attr_name;
    }

    public String getAttr_value() {
        return attr_value;
    }
}
