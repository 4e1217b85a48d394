/*
 * Gift package data: discount, expiry and store name, with one discount coupon and one cash
 * coupon.
 */
package com.alrevex.bean.shops;

public class GiftPackageDetail {
	
	 public String discount;
	 
	 public String expire;
	 
	 public String is_double;
	 
	 public String fonta;
	 
	 public String storename;
	 
	 public StoreDiscountCoupon discoupon;
	 
	 public StoreCashCoupon cashcoupon;

}
