/*
 * Common envelope for server replies. isSuccess returns true only when meta is present and its
 * code equals RESPONSE_CODE_SUCCESS; code defaults to -1, so a meta without a code never counts as
 * success.
 */
package com.solveren.bean;

import java.io.Serializable;

public class BaseResponse implements Serializable {
    public Meta meta;

    public boolean isSuccess() {
        return meta != null && meta.code == BaseResponseCode.RESPONSE_CODE_SUCCESS;
    }

    public static class Meta {
        public String version;
        public String desc;
        public String msg;
        public long stamp;
        public int code = -1;
    }

}
