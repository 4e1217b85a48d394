/*
 * Adds one state string to the inherited return code and message.
 */
package com.alrevex.bean.llpay;



public class LLPayOpenAccountResponse extends LLBaseResponse {
    private String state;

    public String getState() {
        return state;
    }
}
