/*
 * Holds a store's cash and discount coupons as two separate lists.
 */
package com.alrevex.bean.shops;

import java.util.List;

public class StoreCouponBody {
	
   public List<StoreCashCoupon> cashCouponList;
   
   public List<StoreDiscountCoupon> discCouponList;

}
