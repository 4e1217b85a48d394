/*
 * Serializable holder pairing the is_clear flag with a list of GoodsCustomerAttributeBean
 * attributes, exposed through plain getters and setters.
 */
package com.alrevex.bean.goods;

import java.io.Serializable;
import java.util.List;

/**
 * 商品属性Bean
 * 包含所有商品属性信息
 */
public class GoodsAttributeBean implements Serializable {
    /**
     * Held as a string, so checks against the codes must compare text such as "1", not ints.
     */
    private String is_clear;//是否允许手动输入自定义属性名称和属性值  1 表是允许  2 表示不允许  3 性能属性 不显示
    private List<GoodsCustomerAttributeBean> attr_list;

    public String getIs_clear() {
        return is_clear;
    }

    public void setIs_clear(String is_clear) {
        this.is_clear = is_clear;
    }

    public List<GoodsCustomerAttributeBean> getAttr_list() {
        return attr_list;
    }

    public void setAttr_list(List<GoodsCustomerAttributeBean> attr_list) {
        this.attr_list = attr_list;
    }
}
