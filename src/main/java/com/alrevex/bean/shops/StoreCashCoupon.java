/*
 * Store cash coupon fields: validity times as longs, while amounts, limits and template data stay
 * Strings.
 */
package com.alrevex.bean.shops;

public class StoreCashCoupon {
	
	public long cashcoupon_effect_endtime;
	
	public long cashcoupon_effect_starttime;
	
	public String cashcoupon_face_amount;
	
	public String cashcoupon_reach_amount;
	
	public String cashcoupon_restrict_num;
	
	public String cashcoupon_templateid;
	
	public String cashcoupon_templatename;
	
	public String instructions;
	
	public String is_expire;

}
