package com.normelin.royal.goods;

/**
 * 商品发布成功事件
 *
 */
public class GoodsReaseSuccessEvent {

}
