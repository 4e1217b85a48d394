/*
 * Gift package response whose body is a GiftPackageDetailBody holding the package.
 */
package com.alrevex.bean.shops;

import com.alrevex.response.BaseMetaResponse;

public class GiftPackageDetailResponse extends BaseMetaResponse {
	
	public GiftPackageDetailBody body;

}
