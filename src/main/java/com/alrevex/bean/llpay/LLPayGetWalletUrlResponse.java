/*
 * Adds one params string to the inherited return code and message.
 */
package com.alrevex.bean.llpay;



public class LLPayGetWalletUrlResponse extends LLBaseResponse {
    private String params;

    public String getParams() {
        return params;
    }
}
