/*
 * Serializable holder for a response's result code, texts, two long time values and version; code
 * is -1 until assigned.
 */
package com.alrevex.bean;

import java.io.Serializable;

/**
 * 返回报文公式描述 meta bean
 */
public class MetaBean implements Serializable {
    /**
     * 返回结果码
     */
    public int code = -1;
    /**
     * 动作执行描述
     */
    public String desc;
    /**
     * 动作执行结果描述
     */
    public String msg;

    public long timestamp;

    public String version;

    public long stamp;


}
