/*
 * Serializable response model with code and message strings and a list of Data entries, each
 * pairing an account with a creditName. Every level has setters, so a parser or caller fills it
 * and readers walk getData() entry by entry.
 */
package com.normelin.royal.bean.withdrawal.bean;

import java.io.Serializable;
import java.util.List;

public class AlipayData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    private String message;
    /**
     * Null until set; for callers, a missing list and an empty one are different states.
     */
    private List<Data> data;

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

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * Static, so entries can be created without an outer instance.
     */
    public static class Data implements Serializable {

        private static final long serialVersionUID = 1L;

        private String account;
        private String creditName;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getCreditName() {
            return creditName;
        }

        public void setCreditName(String creditName) {
            this.creditName = creditName;
        }

    }
}
