/*
 * Holds a return code and message for the responses in this package and overrides isSuccess() to
 * compare the code with RET_CODE_SUCCESS. Subclasses only add payload fields.
 */
package com.alrevex.bean.llpay;

import com.alrevex.response.BaseResponse;

/**
 * 连连钱包接口的返回基类：ret_code 为 "0000" 表示成功
 */
public class LLBaseResponse extends BaseResponse {

    public static final String RET_CODE_SUCCESS = "0000";

    private String ret_code;
    private String ret_msg;

    @Override
    public boolean isSuccess() {
        // Calling equals on the constant rather than on ret_code makes a null code yield false
        // instead of throwing.
        return RET_CODE_SUCCESS.equals(ret_code);
    }

    public String getCode() {
        return ret_code;
    }

    public String getMessage() {
        return ret_msg;
    }

    public String getRet_code() {
        return ret_code;
    }

    public void setRet_code(String ret_code) {
        this.ret_code = ret_code;
    }

    public String getRet_msg() {
        return ret_msg;
    }

    public void setRet_msg(String ret_msg) {
        this.ret_msg = ret_msg;
    }
}
