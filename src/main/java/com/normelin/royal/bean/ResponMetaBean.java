/*
 * Plain holder for the response meta values, written and read only through accessors.
 */
package com.normelin.royal.bean;

/**
 * 接口返回的 meta 部分：{"code":200,"desc":"..."}
 */
public class ResponMetaBean {

    /**
     * A boxed Integer, so it stays null when no code was set, where an int would read 0.
     */
    private Integer code;

    private String desc;

    private String msg;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /** 提示信息：msg 为空时取 desc */
    public String getMsg() {
        return msg == null ? desc : msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
