/*
 * One ordered goods line: name, price, thumbnail, discount, quantity, and chosen spec name and id.
 */
package com.alrevex.bean.takeaway.neworder;

import java.io.Serializable;

public class TakeawyGoodsBean implements Serializable {

    public String gname;
    public double price;
    public String goods_thumb;
    public double gdiscount;
    public int nums;
    public String com_specivalue_name;
    public String com_specivalue_id;
}
