/*
 * Goods item in a CMS list. The price, discount price, total sales and cash coupon are kept as
 * strings and goodsType as an int, with store and goods ids alongside.
 */
package com.solveren.bean.cms;

import java.io.Serializable;

public class CmsGoodsBean  implements Serializable {
    public String goodsName;
    public String price;
    public String discountPrice;
    public String category;
    public String storeId;
    public String goodsId;
    public int goodsType;
    public String totalSales;
    public String goodsDesc;
    public String cashCoupon;
    public String mainPic;

}
