/*
 * Response model for one delivery order's detail: order number, store name, id and phone, add
 * time, from and to, remark, a status code with its display name, pay amount and goods. Every
 * field is a public string read directly.
 */
package com.normelin.royal.bean.deliver;

import com.elsabex.MBaseBean;

public class DeliveryDetailBean extends MBaseBean {

    public Body body;

    public class Body {

        public String order_no;

        public String store_name;

        public  String add_time;

        public String from;

        public String to;

        public  String remark;

        public String status;

        public  String status_name;

        public String s_user_id;

        public  String store_id;

        public String store_phone;

        public String pay_money;

        public String goods_name;

        public  String goods_weight;
    }

}
