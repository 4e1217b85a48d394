/*
 * Serializable pair of a string type and an int is_verify value, filled only through setters since
 * it has no JSON constructor.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

public class CheckPositionBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;
    /**
     * Defaults to 0 until setIs_verify is called.
     */
    private int is_verify;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIs_verify() {
        return is_verify;
    }

    public void setIs_verify(int is_verify) {
        this.is_verify = is_verify;
    }

}
