/*
 * Carries the prices and inventory of one specification value, all kept as strings.
 */
package com.alrevex.bean.takeaway.beans;

public class ComSpecificationsBean {
    public String com_specivalue_id;
    public String disc_spec_price;
    public String inventory;
    public String spec_price;
}
