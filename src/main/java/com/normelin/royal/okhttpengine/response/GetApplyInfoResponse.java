/*
 * Response whose body is a ChangeCustomerBean with one after-sale order's details.
 */
package com.normelin.royal.okhttpengine.response;

import com.normelin.royal.activity.mine.ChangeCustomerBean;

public class GetApplyInfoResponse extends BaseResponse {
	
	public ChangeCustomerBean body;

}
