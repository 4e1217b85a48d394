/*
 * Request fields carrying a group chat id, an int user id and an int ainvite value.
 */
package com.normelin.royal.okhttpengine.request;

public class AllowInviteRequest extends BaseRequest {
    public String gchatid;
    public int userid;
    public int ainvite;
}
