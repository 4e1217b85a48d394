/*
 * Holds a header of seven strings, covering user, store, logo, sales, operating time and income,
 * together with a list of DistributionOrderBean rows. The JSON constructor fills only the seven
 * scalar fields and never reads an order array. orderList therefore stays null until setOrderList
 * supplies rows, which callers may build with DistributionOrderBean's own JSON constructor. All
 * amounts stay strings and are never summed here.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class DistributionContentBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String username;
    private String photo;
    private String storename;
    private String logo;
    private String sales;
    private String operatime;
    private String income;
    /**
     * Not populated by the JSON constructor; null until setOrderList is called, and then it holds
     * the caller's list object itself.
     */
    private List<DistributionOrderBean> orderList;

    public DistributionContentBean() {
    }

    /**
     * Keys that are absent or JSON null leave their fields null. For example, an object with
     * "storename" and "sales" only fills those two and leaves income null.
     */
    public DistributionContentBean(JSONObject json) throws JSONException {
        if (!json.isNull("username")) {
            this.username = json.getString("username");
        }
        if (!json.isNull("photo")) {
            this.photo = json.getString("photo");
        }
        if (!json.isNull("storename")) {
            this.storename = json.getString("storename");
        }
        if (!json.isNull("logo")) {
            this.logo = json.getString("logo");
        }
        // Kept as a string exactly as set. This bean does no arithmetic with it and keeps no check
        // that it matches the rows in orderList.
        if (!json.isNull("sales")) {
            this.sales = json.getString("sales");
        }
        if (!json.isNull("operatime")) {
            this.operatime = json.getString("operatime");
        }
        if (!json.isNull("income")) {
            this.income = json.getString("income");
        }
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getStorename() {
        return storename;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getOperatime() {
        return operatime;
    }

    public void setOperatime(String operatime) {
        this.operatime = operatime;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public List<DistributionOrderBean> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<DistributionOrderBean> orderList) {
        this.orderList = orderList;
    }

}
