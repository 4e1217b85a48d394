package com.normelin.royal.chat.netty;

/**
 * IM协议头: "#WLWRPC#"(8) + 主版本(2) + 子版本(2) + 总长度(6位, 含协议头) + 序号(10) = 28字节, 之后是json消息体
 */
public class HeadInfo {

    /** 协议头开始标识 */
    public static final String HEAD_RPC = "#WLWRPC#";
    public static final byte[] HEAD_RPC_BYTES = HEAD_RPC.getBytes();

    /** 协议头总长度 */
    public static final int HEAD_LENGTH = 8 + 2 + 2 + 6 + 10;

    /** 消息总长度信息在协议头中的位置和长度 */
    public static final int MESSAGE_LENG_INDEX = 8 + 2 + 2;
    public static final int MESSAGE_LENG_INFO_LENGTH = 6;

}
