/*
 * Holds a reply's code and message; isSuccess is true only when code equals "0", so a null code
 * counts as failure.
 */
package com.normelin.royal.chat.bean;

public class SettingBaseResponse {
    public String code;
    public String message;

    public static final String SUCCESS = "0";
    public static final String FAILURE = "1";

    public boolean isSuccess(){
        return SUCCESS.equals(code);
    }
}
