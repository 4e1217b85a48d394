/*
 * Request fields for editing a store notice, which are the add fields plus the snoticeid of the
 * notice being edited.
 */
package com.normelin.royal.okhttpengine.request;

public class EditStoreNoticeRequest extends BaseRequest {

    public int storeid;
    public String title;
    public String content;
    public String noticeimg;
    public int snoticeid;
}
