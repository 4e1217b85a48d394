/*
 * Holds a payment SDK reply as public fields. Each check method compares ret_code with one fixed
 * code string, and returns false when ret_code is null.
 */
package com.elsabex.llpay.payment.bean;

public class LlSdkPayResponse {
    public String oid_paybill;
    public String ret_code;
    public String ret_msg;
    public String sign;
    public String sign_type;

    public LlSdkPayResponse() {

    }

    public boolean isSuccess() {
        return "0000".equals(ret_code);
    }

    public boolean isFaile() {
        return "1005".equals(ret_code);
    }

    public boolean isCancle() {
        return "1006".equals(ret_code);
    }

    public boolean isNoInstallAliPay() {
        return "LE1020".equals(ret_code);
    }

}
