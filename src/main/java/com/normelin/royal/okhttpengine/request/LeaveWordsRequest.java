package com.normelin.royal.okhttpengine.request;

/**
 * @description:   微信客服消息
 */
public class LeaveWordsRequest extends BaseRequest {
    /**
     * type
     * int
     * 消息类型 1退货 2换货
     */
    public int type;

    /**
     * content
     * string
     * 消息内容
     */
    public String content;

    /**
     * imgs
     * string
     * 图片列表
     */
    public String imgs;

    /**
     * sorder_no
     * string
     * 子单单号
     */
    public String sorder_no;

}
