/*
 * Pairs a list of Spec entries with the is_clear string. The class only stores both values and
 * leaves the handling of the 1 and 2 codes to its callers.
 */
package com.alrevex.bean.goods;

import java.io.Serializable;
import java.util.List;

/**
 * Description：规格参数
 */

public class SpecBean implements Serializable {
    private String is_clear;//is_clear 是否清除未提交的商品(1:提醒是否清除该组并跳转到选择规格参数页面 2:直接跳转到选择规格参数页面）
    private List<Spec> spec_list;

    public String getIs_clear() {
        return is_clear;
    }

    public void setIs_clear(String is_clear) {
        this.is_clear = is_clear;
    }

    public List<Spec> getSpec_list() {
        return spec_list;
    }

    public void setSpec_list(List<Spec> spec_list) {
        this.spec_list = spec_list;
    }
}
