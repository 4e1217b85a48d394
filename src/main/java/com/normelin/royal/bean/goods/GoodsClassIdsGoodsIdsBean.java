package com.normelin.royal.bean.goods;

import java.io.Serializable;

public class GoodsClassIdsGoodsIdsBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String class_ids;
    private String goods_ids;

    public String getClass_ids() {
        return class_ids;
    }

    public void setClass_ids(String class_ids) {
        this.class_ids = class_ids;
    }

    public String getGoods_ids() {
        return goods_ids;
    }

    public void setGoods_ids(String goods_ids) {
        this.goods_ids = goods_ids;
    }

}
