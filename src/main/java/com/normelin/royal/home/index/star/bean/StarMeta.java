/*
 * Holds a status block of code, desc and msg. The fields are public as well as having accessors,
 * so they can be read or set either way.
 */
package com.normelin.royal.home.index.star.bean;

import java.io.Serializable;

public class StarMeta implements Serializable {

    private static final long serialVersionUID = 1L;

    public int code;
    public String desc;
    public String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
