/*
 * Code and message pair for one sub-error inside ErrorBean, filled through setters only.
 */
package com.normelin.royal.bean;

public class ErrorBoday {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
