/*
 * Discount coupon fields; unlike StoreCashCoupon, validity times are Strings here, and
 * is_join_promotion is the only int.
 */
package com.alrevex.bean.shops;

public class StoreDiscountCoupon {
	
	public String discoupon_effect_endtime;
	
	public String discoupon_effect_starttime;
	
	public String discoupon_face_amount;

	public String discoupon_reach_amount;   //满金额
	
	public String discoupon_restrict_num;
	
	public String discoupon_templateid;
	
	public String discoupon_templatename;
	
	public String is_expire;
	
	public int is_join_promotion;

	/**
	 * Returns the raw text unparsed.
	 */
	public String getDiscoupon_reach_amount() {
		return discoupon_reach_amount;
	}
}
