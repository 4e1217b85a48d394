/*
 * Holds one matched spec combination with its id, name, stock, price and discounted price, all as
 * strings, plus a map of strings keyed by Integer. The bean only stores these values; nothing in
 * it derives one value from another.
 */
package com.alrevex.bean.goods;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Description：规格参数
 */

public class SpecificationMatchingBean implements Serializable{
    private String com_specivalue_id;
    private String inventory;
    private String spec_price;
    private String disc_spec_price;
    private String com_specivalue_name;
    /**
     * Starts as an empty HashMap, so getMap never returns null on a new instance, though setMap
     * can replace it with any map, including null.
     */
    private Map<Integer,String> map = new HashMap<Integer,String>();

    public String getCom_specivalue_id() {
        return com_specivalue_id;
    }

    public void setCom_specivalue_id(String com_specivalue_id) {
        this.com_specivalue_id = com_specivalue_id;
    }

    public String getInventory() {
        return inventory;
    }

    public void setInventory(String inventory) {
        this.inventory = inventory;
    }

    public String getSpec_price() {
        return spec_price;
    }

    public void setSpec_price(String spec_price) {
        this.spec_price = spec_price;
    }

    public String getDisc_spec_price() {
        return disc_spec_price;
    }

    public void setDisc_spec_price(String disc_spec_price) {
        this.disc_spec_price = disc_spec_price;
    }

    public String getCom_specivalue_name() {
        return com_specivalue_name;
    }

    public void setCom_specivalue_name(String com_specivalue_name) {
        this.com_specivalue_name = com_specivalue_name;
    }

    /**
     * Returns the live map, so changes the caller makes to it are seen through this bean.
     */
    public Map<Integer, String> getMap() {
        return map;
    }

    public void setMap(Map<Integer, String> map) {
        this.map = map;
    }
}
