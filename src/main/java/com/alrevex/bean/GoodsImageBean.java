package com.alrevex.bean;

import java.io.Serializable;

public class GoodsImageBean implements Serializable {
    private String goods_img;
    private String img_id;

    public String getGoods_img() {
        return goods_img;
    }

    public String getImg_id() {
        return img_id;
    }
}
