/*
 * Coupon response whose body is a StoreCouponBody with both coupon lists.
 */
package com.alrevex.bean.shops;

import com.alrevex.response.BaseMetaResponse;

public class StoreCouponReponse extends BaseMetaResponse {
	
	public StoreCouponBody body;

}
