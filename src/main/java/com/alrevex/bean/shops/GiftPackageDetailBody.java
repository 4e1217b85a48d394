/*
 * Wraps one GiftPackageDetail in a response body under the field giftPackage.
 */
package com.alrevex.bean.shops;

public class GiftPackageDetailBody {
	
	public GiftPackageDetail giftPackage;

}
