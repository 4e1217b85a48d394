/*
 * Response model for a member's orders in the store: a body with a list of orders, each holding
 * order id, goods id, name, image, price, nums, total and osid as strings. Getters only, and body
 * and orders are null until set.
 */
package com.elsabex.store.vip.bean;

import com.elsabex.MBaseBean;

import java.util.ArrayList;

/**
 * 会员在本店的订单（URL_getOrders）
 */
public class VipOrderBean extends MBaseBean {
    private VipOrderBeanBody body;

    public VipOrderBeanBody getBody() {
        return body;
    }

    public static class VipOrderBeanBody {
        private ArrayList<VipOrderBeanBodyOrders> orders;

        public ArrayList<VipOrderBeanBodyOrders> getOrders() {
            return orders;
        }
    }

    public static class VipOrderBeanBodyOrders {
        private String orderid;
        private String gid;
        private String gname;
        private String img;
        private String price;
        /**
         * Quantity, price and total are separate strings; nothing here computes total from the
         * other two.
         */
        private String nums;
        private String total;
        private String osid;

        public String getOrderid() {
            return orderid;
        }

        public String getGid() {
            return gid;
        }

        public String getGname() {
            return gname;
        }

        public String getImg() {
            return img;
        }

        public String getPrice() {
            return price;
        }

        public String getNums() {
            return nums;
        }

        public String getTotal() {
            return total;
        }

        public String getOsid() {
            return osid;
        }
    }
}
