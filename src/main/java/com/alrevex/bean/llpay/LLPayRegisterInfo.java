/*
 * Mutable holder for a mobile string, a msg string and an int isSuccess, all with setters.
 * isSuccess is an int, not a boolean, and defaults to 0.
 */
package com.alrevex.bean.llpay;

import java.io.Serializable;

public class LLPayRegisterInfo implements Serializable {
    private String mobile;
    private int isSuccess;
    private String msg;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(int isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
