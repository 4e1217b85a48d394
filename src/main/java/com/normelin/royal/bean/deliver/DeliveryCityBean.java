/*
 * Response model whose body describes one city delivery order. It carries the order number,
 * remark, pay amount, from and to times, from and to addresses with their pca text and province,
 * city and area ids, goods name and weight, and the consignee. Body is an inner, non-static class,
 * so creating one needs a DeliveryCityBean instance.
 */
package com.normelin.royal.bean.deliver;

import com.elsabex.MBaseBean;

public class DeliveryCityBean extends MBaseBean {

    public Body body;

    public class Body {

        public String order_no;

        public  String remark;

        public String pay_money;

        public String from_time;

        public String to_time;

        public String from_address;

        public String to_address;

        public String from_pca;

        public String to_pca;

        public String goods_name;

        public String goods_weight;

        public String consignee_name;

        public String consignee_mobile;

        public String from_province_id;

        public String from_city_id;

        public String from_area_id;

        public String to_province_id;

        public String to_city_id;

        public String to_area_id;

    }

}
