/*
 * Adds one token string to the inherited return code and message.
 */
package com.alrevex.bean.llpay;



public class LLPaySmsSendResponse extends LLBaseResponse {
    private String token;

    public String getToken() {
        return token;
    }
}
