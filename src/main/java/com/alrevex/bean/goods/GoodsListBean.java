/*
 * Holds one row of a goods list with every data value kept as a String, plus two UI flags: a
 * private checked state and a public showEdit switch. Beans are matched by gid alone: equals is
 * true only when the other bean's gid is non-empty and equal to this one, and hashCode hashes the
 * same gid, so lists and hash collections treat beans sharing a gid as the same goods item
 * whatever their other values.
 */
package com.alrevex.bean.goods;

import android.text.TextUtils;

import java.io.Serializable;

public class GoodsListBean implements Serializable {

    /**
     * 是否允许复制下架
     */
    private String can_copy;
    /**
     * 是否允许移动商品分组
     */
    private String can_move;
    /**
     * 厂商表ID
     */
    private String factoryid;
    private String goodsname;
    private String gdiscount;
    /**
     * 最小规格标准
     */
    private String min_price;
    /**
     * Like min_price it is a String, so any comparison between the two needs parsing first;
     * nothing here checks that min is not above max.
     */
    private String max_price;
    private String inventory;
    private String gid;
    /**
     * 1预览 2下架 3上架
     */
    private String is_show;
    /**
     * 1.已删除
     */
    private String is_delete;

    private String is_recommend;
    private String goods_img;
    private String sales;


    private String goods_thumb;

    /**
     * Selection state for the list; it is left out of equals and hashCode, so toggling it never
     * changes how the bean is matched.
     */
    private boolean isCheck;

    /**
     * Public and false by default; like isCheck it plays no part in equality.
     */
    public boolean showEdit = false;

    public String getCan_copy() {
        return can_copy;
    }

    public void setCan_copy(String can_copy) {
        this.can_copy = can_copy;
    }

    public String getCan_move() {
        return can_move;
    }

    public void setCan_move(String can_move) {
        this.can_move = can_move;
    }

    public String getFactoryid() {
        return factoryid;
    }

    public void setFactoryid(String factoryid) {
        this.factoryid = factoryid;
    }

    public String getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(String is_delete) {
        this.is_delete = is_delete;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getGid() {
        return gid;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public String getGdiscount() {
        return gdiscount;
    }

    public void setGdiscount(String gdiscount) {
        this.gdiscount = gdiscount;
    }


    public String getMin_price() {
        return min_price;
    }

    public void setMin_price(String min_price) {
        this.min_price = min_price;
    }

    public String getMax_price() {
        return max_price;
    }

    public void setMax_price(String max_price) {
        this.max_price = max_price;
    }

    public void setInventory(String inventory) {
        this.inventory = inventory;
    }

    public String getInventory() {
        return inventory;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }

    public String getIs_show() {
        return is_show;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }


    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public void setGoods_thumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }


    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }


    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * Example: two beans with gid "12" are equal even if their names, prices or check state
     * differ, while a bean whose gid is null or empty is never equal to another bean.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj == null || !(obj instanceof GoodsListBean)) {
            return false;
        }
        GoodsListBean mBean = (GoodsListBean)obj;
        // The isEmpty test rejects a null or empty gid on the other bean before equals is called
        // on it, so no NullPointerException arises; if this bean's gid is null the comparison just
        // returns false.
        if(mBean != null && !TextUtils.isEmpty(mBean.getGid()) && mBean.getGid().equals(this.getGid())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Returns 0 for a null gid; beans that are equal under equals share a gid and so share a
        // hash.
        return gid == null ? 0 : gid.hashCode();
    }
}
