package com.normelin.royal.bean.goods;

import java.io.Serializable;

public class GoodsClassIdsBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String class_ids;

    public String getClass_ids() {
        return class_ids;
    }

    public void setClass_ids(String class_ids) {
        this.class_ids = class_ids;
    }

}
