/*
 * Holds the meta part of an API response: a nullable Integer status code and a description, both
 * set and read through plain accessors.
 */
package com.elsabex;

/**
 * 接口返回的 meta 部分：code 为 200 时成功，desc 为说明
 */
public class MBaseBeanMeta {
    private Integer code;
    private String desc;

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
}
