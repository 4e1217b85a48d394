/*
 * Serializable row whose childSelectState and number are the only fields with setters. Selection
 * state and quantity can change in place while the ids, names, prices, inventory and spec list
 * keep their values.
 */
package com.alrevex.bean.shopcart;

import java.io.Serializable;
import java.util.List;

public class ShopChatChild implements Serializable {
    /**
     * An int rather than a boolean; nothing here limits which values it takes.
     */
    private int childSelectState;
    private String gid;
    private String carid;
    private int number;
    private double sale_price;
    private int inventory;
    private String gname;
    private String goods_thumb;
    private List<Spec> spec;
    private String storeid;
    private double unit_price;

    public int getChildSelectState() {
        return childSelectState;
    }

    public void setChildSelectState(int childSelectState) {
        this.childSelectState = childSelectState;
    }

    public String getGid() {
        return gid;
    }

    public String getCarid() {
        return carid;
    }

    public int getNumber() {
        return number;
    }

    /**
     * Stores any int as given; nothing here checks it against inventory or against zero.
     */
    public void setNumber(int number) {
        this.number = number;
    }

    public double getSale_price() {
        return sale_price;
    }

    public int getInventory() {
        return inventory;
    }

    public String getGname() {
        return gname;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public List<Spec> getSpec() {
        return spec;
    }

    public String getStoreid() {
        return storeid;
    }

    public double getUnit_price() {
        return unit_price;
    }
}
