/*
 * Carries a group QR code result: a body with gchatid, ico, name, num and qrcodeUrl.
 */
package com.normelin.royal.okhttpengine.response;

/**
 * 群二维码响应
 * @packgename com.normelin.royal.okhttpengine.response
 */
public class GroupQrCodeResponse extends BaseResponse {
    public Body body;

    public static class Body {
        public int gchatid;
        public String ico;
        public String name;
        public int num;
        public String qrcodeUrl;
    }
}
