/*
 * Delivery address, consignee and phone fields of an order, marked Serializable.
 */
package com.alrevex.bean.takeaway.neworder;

import java.io.Serializable;

public class OrderShipInfoBean implements Serializable{

    public String addr;
    public String consignee;
    public String fixedPhone;
    public String tel;
}
