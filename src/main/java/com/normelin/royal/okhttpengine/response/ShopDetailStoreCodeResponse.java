/*
 * Wraps the store QR code response; its body holds only store_url.
 */
package com.normelin.royal.okhttpengine.response;

/**
 * 门店二维码响应
 *
 * @packgename com.normelin.royal.okhttpengine.response
 */
public class ShopDetailStoreCodeResponse extends BaseResponse {
    public Body body;

    public static class Body{
        public String store_url;
    }
}
