package com.alrevex.bean;

import java.io.Serializable;

/**
 * 返回报文 meta 部分（getter 风格），code 为 200 表示成功
 */
public class Meta implements Serializable {
    private int code = -1;
    private String desc;
    private String msg;
    private String version;
    private long stamp;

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

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public long getStamp() {
        return stamp;
    }

    public void setStamp(long stamp) {
        this.stamp = stamp;
    }
}
