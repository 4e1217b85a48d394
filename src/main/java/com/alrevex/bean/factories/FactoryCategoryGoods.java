/*
 * Holds one goods entry of a factory category as plain strings, with no parsing.
 */
package com.alrevex.bean.factories;

public class FactoryCategoryGoods {

    /** 商品id */
    private String gid;
    /** 商品名 */
    private String goodsname;
    private String factoryid;
    /**
     * Kept as text, so any arithmetic on the discount must parse it first and handle null.
     */
    private String gdiscount;
    /** 商品图片 */
    private String main_pic;
    /**
     * Stored as given; nothing here checks it against a category.
     */
    private String new_cate_id;
    /**
     * These three fields are public and have no getters or setters, unlike the private fields
     * above, so they are read and written directly.
     */
    public String s_goods_id;
    public String erp_goods_id;
    public String distributor_userid;

    public String getGid() {
        return gid;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public String getFactoryid() {
        return factoryid;
    }

    public String getGdiscount() {
        return gdiscount;
    }

    public String getMain_pic() {
        return main_pic;
    }

    public String getNew_cate_id() {
        return new_cate_id;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public void setFactoryid(String factoryid) {
        this.factoryid = factoryid;
    }

    public void setGdiscount(String gdiscount) {
        this.gdiscount = gdiscount;
    }

    public void setMain_pic(String main_pic) {
        this.main_pic = main_pic;
    }

    public void setNew_cate_id(String new_cate_id) {
        this.new_cate_id = new_cate_id;
    }
}
