/*
 * Adds a single public string, params, to LLBaseResponse and does no parsing of its own.
 */
package com.alrevex.bean.llpay;

/**浏览器发起支付的bean*/
public class LLPayOpenResponse extends LLBaseResponse {

	public String params;

}
