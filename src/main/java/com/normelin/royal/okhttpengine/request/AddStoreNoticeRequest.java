/*
 * Request fields for adding a store notice: store id, title, content and image.
 */
package com.normelin.royal.okhttpengine.request;

public class AddStoreNoticeRequest extends BaseRequest {

    public int storeid;
    public String title;
    public String content;
    public String noticeimg;
}
