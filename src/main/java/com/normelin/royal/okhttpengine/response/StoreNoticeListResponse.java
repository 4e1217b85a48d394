/*
 * Holds a notice response: a top-level datime plus one NoticeContent with its own title, text,
 * image, id and datime.
 */
package com.normelin.royal.okhttpengine.response;

/**
 * 公告信息响应
 * @packgename com.normelin.royal.okhttpengine.response
 */
public class StoreNoticeListResponse extends BaseResponse {
    public NoticeContent content;
    public String datime;

    public static class NoticeContent {
        public String content;
        public String datime;
        public String noticeimg;
        public int snoticeid;
        public String title;
    }
}
