package com.alrevex.bean.takeaway.beans;

/**
 *  外卖获取所有的规格信息返回的 真正的标准规格
 */

public class TakeAwaySpecificationItemBean {
    /*
    *   goodsid
	    goodsspeciid
	    speciName
	    unitPrice 原价
	    discountPrice 折扣价
	    offlinePrice 线下价
	    coupons 代金卷
	    inventory 库存
	    isStopSale 0正常销售、1停止销售
	    mealBoxFare	打包费
	    stock 库存
	    isDiscountPriceUsable是否参与平台其它活动
    *
    * */

    public int goodsid;
    public int goodsspeciid;
    public String speciName;

    public double unitPrice;//原价
    /**
     * The header describes this as whether the item joins other platform activities.
     */
    public boolean isDiscountPriceUsable;
    public double discountPrice;//折扣价
    public double offlinePrice;//线下价
    public double coupons;//代金卷
    public int inventory;//库存
    public int isStopSale;//0正常销售、1停止销售
    public double mealBoxFare;//打包费
    /**
     * Stored separately from inventory, although the header lists both as stock.
     */
    public int stock;
    public int isDefaultSpeci;//1是默认 0非默认
}
