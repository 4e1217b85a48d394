/*
 * Groups a goods item's specifications with its price, original price, logo and store id.
 */
package com.alrevex.bean.takeaway.beans;

import java.util.List;

public class TakeawaySpecificationListBean {
    public String goodsId;
    public List<TakeAwaySpecificationItemBean> specifacationList;
    public double price;
    public boolean isDiscountPriceUsable;
    public double origPrice;
    public String logo;
    public String storeId;

}
