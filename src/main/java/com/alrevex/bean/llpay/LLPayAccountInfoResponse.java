/*
 * Adds status and mobile strings to the return code and message inherited from LLBaseResponse.
 */
package com.alrevex.bean.llpay;



public class LLPayAccountInfoResponse extends LLBaseResponse {
    private String status;
    private String mobile;

    public String getStatus() {
        return status;
    }

    public String getMobile() {
        return mobile;
    }
}
