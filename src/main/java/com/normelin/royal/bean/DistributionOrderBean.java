/*
 * Holds one order line as eight strings: order id, goods name, thumbnail, price, number, sales,
 * income and operating time. It is built empty and filled through setters, or filled from a
 * JSONObject. It performs no arithmetic, so values such as price and number stay independent
 * strings. The bean does not keep sales equal to their product.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

public class DistributionOrderBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String orderid;
    private String goodsname;
    private String goods_thumb;
    /**
     * Kept as a string exactly as given; a value like "12.50" must be parsed by the caller before
     * arithmetic, and parsing fails if the field is still null.
     */
    private String price;
    /**
     * Also a string, so a quantity check such as greater than zero is up to the caller.
     */
    private String number;
    private String sales;
    private String income;
    private String operatime;

    public DistributionOrderBean() {
    }

    /**
     * All eight keys are optional: each is copied only when present and not JSON null. An object
     * holding just "orderid" and "price" therefore yields null for the other six getters.
     */
    public DistributionOrderBean(JSONObject json) throws JSONException {
        if (!json.isNull("orderid")) {
            this.orderid = json.getString("orderid");
        }
        if (!json.isNull("goodsname")) {
            this.goodsname = json.getString("goodsname");
        }
        if (!json.isNull("goods_thumb")) {
            this.goods_thumb = json.getString("goods_thumb");
        }
        if (!json.isNull("price")) {
            this.price = json.getString("price");
        }
        if (!json.isNull("number")) {
            this.number = json.getString("number");
        }
        if (!json.isNull("sales")) {
            this.sales = json.getString("sales");
        }
        if (!json.isNull("income")) {
            this.income = json.getString("income");
        }
        if (!json.isNull("operatime")) {
            this.operatime = json.getString("operatime");
        }
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public void setGoods_thumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getOperatime() {
        return operatime;
    }

    public void setOperatime(String operatime) {
        this.operatime = operatime;
    }

}
