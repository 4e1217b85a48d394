/*
 * Holds an error reply: a token, code, message, solution text and a list of ErrorBoday sub-errors.
 * It is filled through setters only. Unlike most beans here, it does not implement Serializable.
 */
package com.normelin.royal.bean;

import java.util.List;

public class ErrorBean {

    private String errorToken;
    private String code;
    private String message;
    private String solution;
    /**
     * Null until setSubErrors is called, and then it holds the caller's list object itself;
     * callers null-check before iterating.
     */
    private List<ErrorBoday> subErrors;

    public String getErrorToken() {
        return errorToken;
    }

    public void setErrorToken(String errorToken) {
        this.errorToken = errorToken;
    }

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

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public List<ErrorBoday> getSubErrors() {
        return subErrors;
    }

    public void setSubErrors(List<ErrorBoday> subErrors) {
        this.subErrors = subErrors;
    }

}
