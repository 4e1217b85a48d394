/*
 * Response model pairing one store's user id, name and phone with its order list. The list reuses
 * the Order type nested in DeliverOrderListBean.
 */
package com.normelin.royal.bean.deliver;

import com.elsabex.MBaseBean;

import java.util.ArrayList;

public class PersonOrderListBean extends MBaseBean {

    public Body body;

    public class Body {

        public String s_user_id;

        public String store_name;

        public String store_phone;

        public ArrayList<DeliverOrderListBean.Order> list;
    }

}
