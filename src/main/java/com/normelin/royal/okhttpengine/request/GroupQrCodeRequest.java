/*
 * Request fields carrying a group chat id and an int user id for a group QR code.
 */
package com.normelin.royal.okhttpengine.request;

public class GroupQrCodeRequest extends BaseRequest {
    public String gchatid;
    public int userid;
}
