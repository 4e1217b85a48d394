/*
 * Base of every response, where meta.code 200 means success and meta.desc holds the message
 * HttpRequestUtil toasts otherwise.
 */
package com.normelin.royal.okhttpengine.response;

public class BaseResponse {
    public Meta meta;

    public static class Meta {
        public int stamp;
        public String msg;
        public int code;
        public String desc;
        public int version;
    }
}
