package com.alrevex.core.host;

/**
 * 服务器类型
 */
public class ServerType {
    /**
     * 测试服
     */
    public static final int TYPE_DEBUG = 0x1;
    /**
     * 预发布服
     */
    public static final int TYPE_UAT = 0x2;
    /**
     * 正式服
     */
    public static final int TYPE_RELEASE = 0x3;
}
