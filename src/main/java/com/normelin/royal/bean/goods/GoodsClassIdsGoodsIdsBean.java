/*
 * Serializable holder of two independent string lists, class ids and goods ids. Nothing ties their
 * lengths or order together, and each setter keeps the caller's list reference as given.
 */
package com.normelin.royal.bean.goods;

import java.io.Serializable;
import java.util.List;

public class GoodsClassIdsGoodsIdsBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<String> class_ids;
    private List<String> goods_ids;

    public List<String> getClass_ids() {
        return class_ids;
    }

    public void setClass_ids(List<String> class_ids) {
        this.class_ids = class_ids;
    }

    public List<String> getGoods_ids() {
        return goods_ids;
    }

    public void setGoods_ids(List<String> goods_ids) {
        this.goods_ids = goods_ids;
    }

}
